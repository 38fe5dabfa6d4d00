/*
 * Exercises PlayerActivity's channel panels and adapters with a News channel built in code, whose
 * schedule holds nine identical days of three programmes (07:00, 20:00 and 22:00). Rows are bound
 * by calling the adapter's onCreateViewHolder and onBindViewHolder directly and are then clicked.
 * The tests then read back the static selection fields of ProgramGuide, ChannelManager and
 * CategoryList, together with the activity's views and MySettings. start() resets those statics
 * because they outlive each test, and stop() clears PlayerActivity.currentList for the same
 * reason.
 */
package app.channel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CategoryList;
import app.model.ChannelCategory;
import app.model.ChannelInfo;
import app.model.HandMadeList;
import app.model.ProgramEntry;
import app.model.ProgramSchedule;
import com.player.activity.PlayerActivity;
import setting.MySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The panels, fed with channels built directly (no CategoryList can be built while its strings are hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    private PlayerActivity activity;
    private FrameLayout parent;
    private ChannelInfo news;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        parent = new FrameLayout(activity);
        news = new ChannelInfo();
        news.id = "1";
        news.name = "News";
        news.urls.add("http://127.0.0.1:9/news.m3u8");
        // Cleared first so the schedule holds exactly the nine days added below, with indices 0 to
        // 8.
        news.schedule.clear();
        for (int day = 0; day < 9; day++) {
            ProgramSchedule programs = new ProgramSchedule();
            programs.add(new ProgramEntry("07:00", "08:00", "Morning"));
            programs.add(new ProgramEntry("20:00", "22:00", "Film"));
            programs.add(new ProgramEntry("22:00", "22:30", "Late"));
            news.schedule.add(programs);
        }
        // These are statics that persist between tests in one process, so each test begins at
        // category 1, channel 0, with g_bUpdating false.
        ProgramGuide.selectedCategory = 1;
        ProgramGuide.selectedChannel = 0;
        CategoryList.g_bUpdating = false;
    }

    @After
    public void stop() {
        PlayerActivity.currentList = null;
    }

    /**
     * Binds a fresh holder outside any RecyclerView, so the row's click listeners exist without
     * any measuring or layout.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void guideProgrammesReplayPlayOrBook() {
        AppointmentAdapter programs = new AppointmentAdapter(activity, news);
        activity.guide.programAdapter = programs;
        // The expectations below treat day 6 as today: a click there plays, while day 7 is
        // tomorrow, and a click there books.
        ProgramGuide.selectedDay = 6;
        // Three programmes per day give three rows.
        assertEquals(3, programs.getItemCount());
        AppointmentAdapter.AppointmentViewHolder row = (AppointmentAdapter.AppointmentViewHolder) bind(programs, parent, 1);
        assertEquals("Film", row.subtitleView.getText().toString());

        // while the time format is hidden the last programme of the day counts as the current one
        row.itemView.performClick();
        // Playing from the guide sets g_bUpdating, shows the backup video view on the channel's
        // first url and records row 1 in lastProgram.
        assertTrue(CategoryList.g_bUpdating);
        assertEquals(View.VISIBLE, activity.backupVideoView.getVisibility());
        assertEquals(news.urls.get(0), activity.backupVideoView.path);
        assertEquals(1, ProgramGuide.lastProgram);

        // With no current list, a click on row 2 leaves the channel index at 0 and shows the
        // missing-list message.
        bind(programs, parent, 2).itemView.performClick();
        assertEquals(0, CategoryList.g_nChannelIndex);
        assertEquals("No channel list", activity.statusView.getText().toString());

        ProgramGuide.selectedDay = 7;
        // A click on a programme of a later day books it: the expected stored values are category
        // 1, channel 0, day 7 and programme 1. The expected time is tomorrow at the programme's
        // 20:00 start, in seconds.
        bind(programs, parent, 1).itemView.performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 20);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        assertEquals(Arrays.asList(1, 0, 7, 1), Arrays.asList(MySettings.get().getAppointment(1),
                MySettings.get().getAppointment(2), MySettings.get().getAppointment(3), MySettings.get().getAppointment(4)));
        assertEquals(tomorrow.getTimeInMillis() / 1000, MySettings.get().getAppointTs());
    }

    @Test
    public void guideKeysMoveBetweenColumnsAndDays() {
        ProgramGuide guide = activity.guide;
        guide.programAdapter = new AppointmentAdapter(activity, news);
        // In mode 2, DOWN moves the day from 6 to 7. RIGHT then switches to mode 3, where DOWN
        // moves the programme selection to 1.
        ProgramGuide.mode = 2;
        ProgramGuide.selectedDay = 6;
        guide.handleKey(guide.contentView, KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(7, ProgramGuide.selectedDay);
        guide.handleKey(guide.contentView, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(3, ProgramGuide.mode);
        guide.handleKey(guide.contentView, KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, ProgramGuide.selectedProgram);
        // a click on a day of the day list selects it too
        bind(guide.dayAdapter, parent, 2).itemView.performClick();
        assertEquals(2, ProgramGuide.selectedDay);
        // The day list offers nine days.
        assertEquals(9, guide.dayAdapter.getItemCount());
    }

    @Test
    public void guideOpensAtTodaysFirstProgrammeAndSelectsTheChannelClicked() throws Exception {
        // Category 0 is empty and category 1 holds news and sports, so news is the current
        // channel.
        PlayerActivity.currentList = HandMadeList.of(HandMadeList.category("Favourites"),
                HandMadeList.category("All", "news", "sports"));
        CategoryList.g_nCategoryIndex = 1;
        CategoryList.g_nChannelIndex = 0;
        ProgramGuide.selectedProgram = 2;
        // Opening the guide moves the programme selection from 2 back to 0, today's first
        // programme.
        activity.guide.showPanel();
        assertEquals(0, ProgramGuide.selectedProgram);

        // Clicking row 1 of the channel column switches to sports: both the playing index and the
        // guide's channel become 1, and the programme adapter now holds that same ChannelInfo
        // object.
        bind(activity.guide.channelAdapter, parent, 1).itemView.performClick();
        assertEquals(1, CategoryList.g_nChannelIndex);
        assertEquals(1, ProgramGuide.selectedChannel);
        assertSame(PlayerActivity.currentList.get(1).channels.get(1), activity.guide.programAdapter.dataSource);
    }

    @Test
    public void replayControlsPauseSeekAndHide() {
        // A fourth programme from 10:00 to 11:00 is added to day 0 and replayed; its one-hour span
        // gives a replayDuration of 3600000 ms.
        news.schedule.get(0).add(new ProgramEntry("10:00", "11:00", "Talk"));
        activity.startReplay(news, news.schedule.get(0).get(3));
        ShadowLooper.idleMainLooper();
        assertEquals(3600000, activity.replayDuration);
        assertEquals(View.VISIBLE, activity.replayControls.controls.getVisibility());
        // One seekForward moves the position at least 10000 ms on.
        activity.seekForward();
        assertTrue(activity.backupVideoView.getCurrentPosition() >= 10000);
        // The play button toggles playback, so pressing it during the replay pauses it.
        activity.replayControls.playButton.performClick();
        assertTrue(!activity.backupVideoView.mediaPlayer.isPlaying());
        // After five seconds of idle looper time the controls are gone.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.replayControls.controls.getVisibility());
    }

    @Test
    public void channelListPopupBindsAndAClickSwitches() {
        ChannelCategory category = new ChannelCategory();
        category.id = "All";
        category.channels.add(news);
        ChannelInfo sports = new ChannelInfo();
        sports.id = "2";
        sports.name = "Sports";
        category.channels.add(sports);
        ChannelAdapter adapter = new ChannelAdapter(activity, category);
        // The listener, displayedCategoryIndex and g_nCategoryIndex all use category 3, so row 0,
        // at g_nChannelIndex 0, counts as the channel playing.
        adapter.clickListener = new ChannelItemClickListener(activity.channelList, 3);
        ChannelManager.displayedCategoryIndex = CategoryList.g_nCategoryIndex = 3;
        CategoryList.g_nChannelIndex = 0;
        RecyclerView list = activity.channelList.list;
        list.setAdapter(adapter);
        // Measured and laid out at 800 by 800 so the RecyclerView creates holders for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        ChannelAdapter.ChannelViewHolder playing = (ChannelAdapter.ChannelViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("News", playing.nameText.getText().toString());
        // Only the row at g_nChannelIndex shows the playing animation.
        assertEquals(View.VISIBLE, playing.playingAnim.getVisibility());

        ChannelAdapter.ChannelViewHolder other = (ChannelAdapter.ChannelViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.GONE, other.playingAnim.getVisibility());
        // Clicking the other row switches within category 3 to that row's index.
        other.itemView.performClick();
        assertEquals(3, CategoryList.g_nCategoryIndex);
        assertEquals(1, CategoryList.g_nChannelIndex);
    }

    @Test
    public void menuSourcesAreNamedAndAClickSelects() {
        // An empty first address is listed as "1", while a non-empty address is listed as written.
        ItemList menu = ItemList.buildItems(new ArrayList<>(Arrays.asList("", "http://127.0.0.1:9/b.m3u8")));
        assertEquals(Arrays.asList("1", "http://127.0.0.1:9/b.m3u8"), menu.get(0).items);
        OptionListAdapter options = new OptionListAdapter(activity, menu.get(0));
        int[] chosen = {-1};
        // The listener receives the clicked row's position, 1 here.
        options.listener = value -> chosen[0] = value;
        bind(options, parent, 1).itemView.performClick();
        assertEquals(1, chosen[0]);
    }
}
