package app.xx.hdvideo.player.User_Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.xx.hdvideo.player.R;

/**
 * Home screen opened by the splash. It shows the folders, the played-video history and the
 * WhatsApp statuses as tabs, and offers feedback and rating.
 */
public class Video_Player_Dash_Board_Activity extends AppCompatActivity {
    VideoBoardFragment boardFragment = new VideoBoardFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_video_xx);
        final Fragment[] tabs = {boardFragment, new VideoHistoryFragment(), new WhatsappStatusFragment()};
        final String[] titles = {"Folders", "History", "Status"};
        ViewPager pager = findViewById(R.id.pager);
        // The pager adapter calls setUserVisibleHint, which makes the history tab reload.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A rebuilt folders page would miss its loader's first load, so every page is kept.
        pager.setOffscreenPageLimit(tabs.length - 1);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Video_Player_Dash_Board_Activity.this, XX_Video_Player_FeedBack_Activity.class));
            }
        });
        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boardFragment.rate();
            }
        });
    }
}
