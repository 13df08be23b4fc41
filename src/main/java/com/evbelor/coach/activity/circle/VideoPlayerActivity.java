/*
 * Plays one video, whose address and cover-image address arrive as intent extras, in the standard
 * JieCao player, and releases players when the screen pauses or is destroyed. The player's static
 * backPress gets the first chance at a back press before the activity's own handling runs.
 */
package com.evbelor.coach.activity.circle;

import android.os.Bundle;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.utils.GlideUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayerActivity extends BaseActivity {

    JCVideoPlayerStandard jcVideoPlayerStandard;
    String url;
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        initView();
    }

    public void initView(){
        setTitle("视频");

        url= getIntent().getStringExtra("url");
        imageUrl= getIntent().getStringExtra("imageUrl");
        jcVideoPlayerStandard = findViewById(R.id.videoplayer);
        jcVideoPlayerStandard.setUp(url, 0,"");
        // The cover image is loaded into the player's thumbnail view.
        GlideUtil.loadImage(mContext,imageUrl,jcVideoPlayerStandard.thumbImageView);
    }

    @Override
    public void onBackPressed() {
        // A true result means the player handled the back press itself, so the activity stays
        // open.
        if (JCVideoPlayerStandard.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback as soon as the screen leaves the foreground. onDestroy
        // repeats the release and ignores any exception it throws.
        JCVideoPlayerStandard.releaseAllVideos();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            JCVideoPlayerStandard.releaseAllVideos();
        }catch (Exception e){
        }
    }
}
