package de.ui;

import de.fenridex.*;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements Runnable, PlayerListener {

	private Player player;
	public String url;
	private int loopCount;

	// メディア再生位置を保存（停止・再開用）
	private long mediaTime;

	// 再生中フラグ（run() で true、release() で false）
	private volatile boolean ready;

	// プレイヤー生成の同期用ロック
	private volatile Object lock = new Object();

	public SoundPlayer(String url, int repeatCount) {
		this.url = url;
		this.loopCount = repeatCount;
	}

	public final void play() {
		// AudioManager に登録してバックグラウンド再生開始
		try {
			AudioManager.addPlayer(this);
			new Thread(this).start();
		} catch (Throwable e) {}
	}

	public final void run() {
		// プレイヤーの生成・準備・音量とループ設定・リスナー登録を行い再生する
		// 各段階の間で yield して他スレッドに処理を譲る

		try {
			// Set first so a release() called during setup can clear it, and later steps stop.
			this.ready = true;

			createPlayer();
			Thread.yield();

			// Each step checks ready again, since another thread may have released the player in
			// between.
			if (this.ready && player.getState() != Player.REALIZED) {
				this.player.realize();
				Thread.yield();
			}

			if (this.ready && player.getState() != Player.PREFETCHED) {
				this.player.prefetch();
				Thread.yield();
			}

			if (this.ready) {
				if (AudioManager.isVolumeControlAvailable()) { // 音量を設定
					VolumeControl vc = (VolumeControl)((Controllable)this.player).getControl("VolumeControl");
					if (vc != null) vc.setLevel(AudioManager.getVolume());
				}

				Thread.yield();

				// 保存済みの再生位置があれば復元
				if (mediaTime != 0) {
					this.player.setMediaTime(mediaTime);
				}

				this.player.setLoopCount(loopCount);

				// リスナー登録（再生終了時の stop() 処理を登録）
				this.player.addPlayerListener(this);
			}

			if (this.ready) this.player.start();
		} catch (Throwable thrown) {
			// エラー時は停止
			stop();
		}
	}

	public final void stop() {
		try {
			// リソースを開放し AudioManager から登録解除
			release();
			mediaTime = 0;
			AudioManager.removePlayer(this);
		} catch (Throwable e) {}
	}

	public final void pause() {
		try {
			// 現在の再生位置を保存（再開用）
			if (player != null && player.getState() == Player.STARTED) {
				mediaTime = player.getMediaTime();
			}

			// リソースを開放（再生を一時停止+メモリ解放）
			release();
		} catch (Throwable e) {}
	}

	public final void restart() {
		// pause() で保存した位置から再生再開
		new Thread(this).start();
	}

	private void release() {
		// 再生停止とリソース開放

		try {
			// Only the first release after run() does the work; later calls return at once.
			if (!this.ready) return;
			this.ready = false;

			// player がまだ生成されていなければ生成する
			// createPlayer runs on this thread, so no notify is left to wait for; if no player can be
			// made, player.stop() throws and the catch ends the release.
			synchronized(lock) {
				if (player == null) {
					createPlayer();
				}
			}

			player.stop();

			// Players for cached URLs are stopped but kept open for reuse.
			if (AudioManager.isLoaded(url)) {
				if (player.getState() == Player.CLOSED) {
					AudioManager.unload(this);
				}
				return;
			}

			// キャッシュ対象でなければプレイヤーを閉じる
			player.close();
			player = null;
		} catch (Throwable e) {}
	}

	public final void createPlayer() {
		try {
			synchronized(lock) {
				if (player == null) {
					player = Manager.createPlayer(Utility.openResource(url),
							AudioManager.getMimeType(url));
				}
			}
		} catch (Throwable e) {}
	}

	public final void playerUpdate(Player playr, String event, Object arg2) {
		// 再生終了イベントを受け取ったら stop() を呼び出し
		if (event.equals("endOfMedia") && loopCount == 1) stop();
	}

}
