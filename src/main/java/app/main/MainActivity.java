/*
 * Runs the app's screens inside one container. Each show method replaces the container's fragment
 * and adds that change to the back stack, so up and back return to the previous screen. Forms,
 * motions and dictionary rows come from a Realm opened in onCreate and closed in onDestroy.
 * showMotion loads a form's motions, builds their translated alternatives and clears the cached
 * video and motion-list tabs, which the detail screen then obtains through the getters. Other
 * screens call back in to seek, loop, change settings or reload.
 */
package app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.github.tornero.translate.core.BaseMotionTranslator;
import com.google.android.material.snackbar.Snackbar;

import de.branovan.taekwondo.activity.detail.LoopSelection;
import de.branovan.taekwondo.activity.detail.MotionListFragment;
import de.branovan.taekwondo.activity.detail.VideoDetailFragment;
import de.branovan.taekwondo.ads.R;
import de.branovan.taekwondo.pojo.Translation;

import detail.DescriptionFragment;
import detail.DetailFragment;
import detail.VideoFileUtils;
import detail.VideoFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.dictionary.AdDialogFragment;
import app.model.LicenseInfo;
import app.model.MotionSelection;
import app.style.NativeAdFragment;

import model.Motion;

/**
 * Hosts the screens in R.id.container: the style screen, the forms of a style, a form's detail
 * tabs and the dictionary. The flavour's subclass sets the content view.
 */
public abstract class MainActivity extends AppCompatActivity {

    /**
     * The shown form's motions in number order; index = number for 0..n, the end (99) last.
     */
    public List<Motion> motions = new ArrayList<>();

    /**
     * The shown form.
     */
    protected LicenseInfo currentMotion;

    /**
     * Opened in onCreate and closed in onDestroy. Every query here runs on it, so these methods
     * work only between those two calls.
     */
    private Realm realm;
    /**
     * Cached video tab. showMotion clears it, so the next getDetailScreen builds one for the new
     * form.
     */
    private VideoDetailFragment detailScreen;
    /**
     * Cached motion-list tab, cleared together with detailScreen in showMotion.
     */
    private MotionListFragment motionListScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each Realm.getDefaultInstance call opens a reference that must be closed, which
        // onDestroy does.
        realm = Realm.getDefaultInstance();
        // Runs only on a fresh start. After recreation the fragment manager restores the
        // container's fragment, and adding another would stack a second fragment in it.
        if (savedInstanceState == null) {
            // Committed now, run after the subclass has set its content view.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NativeAdFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the instance opened in onCreate. Realm results read from it can no longer be used
        // after this.
        realm.close();
        super.onDestroy();
    }

    public static void showError(Activity activity, String message) {
        // The activity's layout must contain R.id.container, because the snackbar is anchored to
        // it.
        Snackbar.make(activity.findViewById(R.id.container), message, Snackbar.LENGTH_LONG).show();
    }

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Pads the view by the system bars, so no content lies below them.
     */
    public void applyWindowInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // The padding is replaced on each inset dispatch rather than added to. The insets are
            // returned unconsumed, so child views still receive them.
            v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            return insets;
        });
    }

    private void showScreen(Fragment fragment) {
        // replace removes the shown fragment. addToBackStack(null) lets the back key, or
        // popBackStack in onOptionsItemSelected, bring that fragment back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Lists the forms of the chosen style.
     */
    public void showSearchResult(MotionSelection selection) {
        // The selection's id is the styleId that findForms filters by.
        showScreen(FormListFragment.newInstance(selection.getId(), selection.getName()));
    }

    List<LicenseInfo> findForms(int styleId) {
        // Returns the forms of that style ordered by id; FormListFragment uses this order for its
        // rows.
        return realm.where(LicenseInfo.class).equalTo("styleId", styleId).sort("id").findAll();
    }

    /**
     * Shows the form's tabs: video, diagram and motion list.
     */
    public void showMotion(LicenseInfo motion) {
        // Set first, because getDetailScreen, getDiagramScreen and the delete-video menu item all
        // read currentMotion.
        currentMotion = motion;
        // The query results, sorted by position, are copied into a new ArrayList that replaces the
        // previous form's list.
        motions = new ArrayList<>(realm.where(Motion.class).equalTo("formId", motion.getId()).sort("position").findAll());
        // Runs before the detail screen is built, so every motion's alternative is set by the time
        // the tabs read it.
        translateMotions();
        // Both caches are cleared so the tabs are built for the new form instead of reusing the
        // previous form's tabs.
        detailScreen = null;
        motionListScreen = null;
        showScreen(DetailFragment.newInstance(motion.getId(), motion.getTechnicalName(), motion.getName(), motion.getLastUpdateVersion()));
    }

    /**
     * Each motion's alternative holds its texts with the Korean terms; without a translator it is
     * the motion itself.
     */
    private void translateMotions() {
        // The translator is built once per showMotion and used for every motion of the form.
        BaseMotionTranslator translator = createTranslator();
        for (Motion motion : motions) {
            motion.alternative = motion;
            if (translator == null) {
                continue;
            }
            // The four arm and leg texts are translated in one call and read back by index 0 to 3
            // in the same order.
            String[] texts = translator.translateStrings(new String[]{motion.getLeftArmText(), motion.getRightArmText(), motion.getLeftLegText(), motion.getRightLegText()});
            // A new Motion carries the translated texts. Position, number, type, name and common
            // text are copied from the original unchanged.
            Motion alternative = new Motion();
            alternative.setPosition(motion.getPosition());
            alternative.setNumber(motion.getNumber());
            alternative.setType(motion.getType());
            alternative.setName(motion.getName());
            alternative.setLeftArmText(texts[0]);
            alternative.setRightArmText(texts[1]);
            alternative.setLeftLegText(texts[2]);
            alternative.setRightLegText(texts[3]);
            alternative.setCommonText(motion.getCommonText());
            motion.alternative = alternative;
        }
    }

    /**
     * Appends each dictionary term's Korean word where the term stands in a motion text.
     */
    protected BaseMotionTranslator createTranslator() {
        // A LinkedHashMap keeps the terms in the order Realm returns them.
        Map<Pattern, String> translations = new LinkedHashMap<>();
        for (Translation translation : realm.where(Translation.class).findAll()) {
            // Rows with favorite set are skipped here; showDictionary treats those rows as
            // category headers.
            if (!translation.favorite) {
                // The word is quoted so its characters match literally, wrapped in \b so only
                // whole words match, and compared case-insensitively. The three groups capture the
                // text before the word, the word itself and the rest.
                translations.put(Pattern.compile("(.*?)(\\b" + Pattern.quote(translation.realmGet$word()) + "\\b)(.*)", Pattern.CASE_INSENSITIVE), translation.realmGet$translation());
            }
        }
        return BaseMotionTranslator.MotionTranslatorFactory.getMotionTranslator(
                BaseMotionTranslator.MotionTranslatorFactory.TEXT_APPENDER_TRANSLATOR, translations);
    }

    public void showKoreanTermsDialog() {
        // Both buttons save the choice. Dismissing the dialog any other way leaves the setting
        // unchanged.
        new AlertDialog.Builder(this)
                .setTitle(R.string.korean_terms)
                .setMessage(R.string.korean_terms_message)
                .setPositiveButton(R.string.on, (dialog, which) -> setKoreanTerms(true))
                .setNegativeButton(R.string.off, (dialog, which) -> setKoreanTerms(false))
                .show();
    }

    private void setKoreanTerms(boolean enabled) {
        // The choice is saved through AppSettings.setSfmEnabled. If a video tab exists, it
        // restarts with the current form's motions.
        AppSettings.setSfmEnabled(this, enabled);
        if (detailScreen != null) {
            detailScreen.restartAtMotions(motions);
        }
    }

    /**
     * The dictionary: category id to name from the header rows, and every row in order.
     */
    public void showDictionary(int pos) {
        // Header rows (favorite set) supply the category names, keyed by their categoryId. A later
        // header with the same id replaces an earlier one.
        HashMap<Integer, String> categories = new HashMap<>();
        // All rows, headers included, are passed on in orderIndex order together with the category
        // map.
        ArrayList<Translation> translations = new ArrayList<>(realm.where(Translation.class).sort("orderIndex").findAll());
        for (Translation translation : translations) {
            if (translation.favorite) {
                categories.put(translation.realmGet$categoryId(), translation.realmGet$word());
            }
        }
        showScreen(AdDialogFragment.newInstance(categories, translations));
    }

    /**
     * The video tab.
     */
    public VideoDetailFragment getDetailScreen() {
        // Built lazily, and only after showMotion has set currentMotion. setDetailScreen can
        // replace the cached tab.
        if (detailScreen == null) {
            detailScreen = VideoFragment.newInstance(currentMotion.getId(), currentMotion.getTechnicalName());
        }
        return detailScreen;
    }

    public void setDetailScreen(VideoDetailFragment detailScreen) {
        this.detailScreen = detailScreen;
    }

    /**
     * The diagram tab.
     */
    public Fragment getDiagramScreen() {
        // Built anew on each call, unlike the cached video and motion-list tabs.
        return DescriptionFragment.newInstance(currentMotion.getDescription());
    }

    /**
     * The motion list tab.
     */
    public MotionListFragment getMotionListScreen() {
        // Cached until the next showMotion clears it.
        if (motionListScreen == null) {
            motionListScreen = MotionListFragment.newInstance();
        }
        return motionListScreen;
    }

    private DetailFragment getDetailFragment() {
        // Null when the container shows any screen other than the detail tabs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment instanceof DetailFragment ? (DetailFragment) fragment : null;
    }

    /**
     * Switches to the video tab and seeks to the position in ms.
     */
    public void seekVideoTo(int position) {
        DetailFragment detailFragment = getDetailFragment();
        // The tab switch is skipped when the detail screen is not shown, but a cached video tab
        // still seeks.
        if (detailFragment != null) {
            detailFragment.selectVideoTab();
        }
        if (detailScreen != null) {
            detailScreen.seekToPosition(position);
        }
    }

    /**
     * Playback stays within the selected motions.
     */
    public void setLoopSelection(LoopSelection loopSelection) {
        // Does nothing when no video tab has been built for the current form.
        if (detailScreen != null) {
            detailScreen.setLoopSelection(loopSelection);
        }
    }

    public void setRepeatCount(int numberOfRepeats) {
        // The count is only stored through AppSettings.setMt; nothing on screen changes here.
        AppSettings.setMt(this, numberOfRepeats);
    }

    /**
     * Builds the shown form's screens again, e.g. after its video was bought or deleted.
     */
    public void reload() {
        DetailFragment detailFragment = getDetailFragment();
        if (detailFragment != null) {
            // Detaching and then attaching in one transaction destroys the fragment's view and
            // builds it again. This rereads the form's data without adding a back-stack entry.
            getSupportFragmentManager().beginTransaction().detach(detailFragment).attach(detailFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, enabled by FormListFragment, goes back one screen.
        if (item.getItemId() == android.R.id.home) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        if (item.getItemId() == R.id.menu_delete_video) {
            // Deletes the video files named by the current form's technical name, so a form must
            // have been shown first.
            VideoFileUtils.deleteVideoFiles(this, currentMotion.getTechnicalName());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
