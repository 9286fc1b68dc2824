/*
 * Plays a promotion video passed in the intent, and shows that promotion's image as a cover until
 * the player is prepared. initViews reads the promotion field, which is set only in getTitleText,
 * so getTitleText must run first. A missing promotion or an empty video link shows a toast and
 * closes the screen before any view is touched. Playback pauses in onPause and is stopped in
 * onDestroy.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.PromotionEntity;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.GlideUtils;

/**
 * Plays the home page promotion video ("value_1" PromotionEntity); its image shows until the video
 * is ready.
 */
public class VideoPlayActivity extends BaseSwipeBackActivity {
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.img_cover)
    ImageView imgCover;

    private PromotionEntity promotion;

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected String getTitleText() {
        // The promotion is read here rather than in initViews. If this has not run first,
        // initViews finds null and closes the screen.
        promotion = getIntent().getParcelableExtra("value_1");
        return "视频";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Without a video link there is nothing to play. The return keeps the rest of the method
        // from running on a null promotion while finish takes effect.
        if (promotion == null || TextUtils.isEmpty(promotion.getVideoLink())) {
            showToast("视频地址异常");
            finish();
            return;
        }
        GlideUtils.loadImage(this, promotion.getImageLink(), imgCover);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The cover is hidden only once the player is prepared, so it stays over the blank
                // view while the stream loads, and it stays up if loading fails.
                imgCover.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("视频播放失败");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not go on to call a completion listener.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(promotion.getVideoLink()));
        // start() may follow setVideoURI at once: VideoView records the play request and begins
        // once the player is prepared.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops sound and decoding while the screen is not in front.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback releases the player before the base class tears the screen down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
