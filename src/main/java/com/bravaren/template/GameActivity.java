/*
 * Runs one word-guessing screen. onCreate builds a three-by-six grid: two cells become the clue
 * and question controls and the other sixteen hold letters. It also adds eleven answer slots, then
 * loads the saved round. loadLevel gets a Question from the LevelLoader, resets the level's coin
 * pot, shows one slot per answer character, and deals the answer's letters onto randomly chosen
 * buttons, filling the rest with random letters. checkAnswer compares the filled slots with the
 * answer, then either finishes the level or flashes a wrong-answer row and shrinks the pot.
 * Subclasses supply level setup, ad view, next-level delay and the solved hook.
 */
package com.bravaren.template;

import a.b.a.Alphabet;
import core.util.common.AppUtils;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.g.a.ClueClickListener;
import b.g.a.ClueNoListener;
import b.g.a.ClueYesListener;
import b.g.a.CoinsChangedRunnable;
import b.g.a.AnswerRootClickListener;
import b.g.a.DialogContinueClickListener;
import b.g.a.DialogShareClickListener;
import b.g.a.HideWrongRunnable;
import b.g.a.InstallCancelListener;
import b.g.a.InstallListener;
import b.g.a.LetterClickListener;
import b.g.a.LevelLoader;
import b.g.a.NotEnoughNoListener;
import b.g.a.NotEnoughYesListener;
import b.g.a.Question;
import b.g.a.QuestionClickListener;
import b.g.a.RateCancelClickListener;
import b.g.a.RatePositiveClickListener;
import b.g.a.SoonClickListener;
import b.g.a.SolvedRunnable;
import b.g.a.WrongAnimationListener;
import b.g.a.b.PromoInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

public abstract class GameActivity extends BaseActivity implements TemplateApplication.CoinsListener {
	/**
	 * Sixteen letter buttons, in creation order: row by row, skipping the last cell of the first
	 * two rows, which are the clue and question controls.
	 */
	public List<Button> letterButtons = new ArrayList<Button>();
	/**
	 * Eleven slots; a filled slot's tag holds the Button its letter came from. checkAnswer reads
	 * one slot per answer character, so an answer must fit in these eleven.
	 */
	public List<TextView> answerSlots = new ArrayList<TextView>();

	public LevelLoader gameState = new LevelLoader();
	public Question currentQuestion;
	/**
	 * Seeded with the current time. It picks both which buttons receive answer letters and the
	 * filler letters, so each load deals a different layout.
	 */
	public Random random = new Random(System.currentTimeMillis());

	public View gameRoot, soonView;
	public TextView levelText;
	public TextView coinsText;
	public View roundEndDialog;

	public ViewGroup adViewRoot;
	public TextView dialogAnswerText, dialogCoinsText;
	public View dialogContinueButton;
	public LinearLayout answerRow;
	public Button clueButton, questionButton;
	public View answerRowWrong;
	
	public Handler handler = new Handler();

	
	/**
	 * Coin pot for the current level. loadLevel resets it to getRoundStartCoins, and
	 * deductRoundCoins lowers it but never below getMinCoins.
	 */
	public int roundCoins;

	/**
	 * One listener instance is shared by every letter button.
	 */
	public View.OnClickListener letterClickListener = new LetterClickListener(this);

	/**
	 * The static methods from here down only read a field or forward to an instance method of the
	 * given activity; they add no logic of their own.
	 */
	public static View getRoundEndDialog(GameActivity activity) {
		return activity.roundEndDialog;
	}

	public static ViewGroup getAdViewRoot(GameActivity activity) {
		return activity.adViewRoot;
	}

	public static TextView getDialogAnswerText(GameActivity activity) {
		return activity.dialogAnswerText;
	}

	public static TextView getDialogCoinsText(GameActivity activity) {
		return activity.dialogCoinsText;
	}

	public static View getDialogContinueButton(GameActivity activity) {
		return activity.dialogContinueButton;
	}

	public static View getAnswerRowWrong(GameActivity activity) {
		return activity.answerRowWrong;
	}

	public static TextView getCoinsText(GameActivity activity) {
		return activity.coinsText;
	}

	public static void buildRateDialog(GameActivity activity) {
		activity.buildRateDialog();
	}

	public static boolean offerInstall(GameActivity activity) {
		return activity.offerInstall();
	}

	public static List getAnswerSlots(GameActivity activity) {
		return activity.answerSlots;
	}

	/** Returns the letters placed in the answer slots back to their buttons. */
	public static void clearAnswerSlots(GameActivity activity) {
		// Only slots tagged with a Button have their text cleared and that button shown again;
		// every slot's tag is nulled, so a second call does nothing more.
		for (TextView slot : activity.answerSlots) {
			if (slot.getTag() instanceof Button) {
				slot.setText("");
				((Button) slot.getTag()).setVisibility(View.VISIBLE);
			}
			slot.setTag(null);
		}
	}

	public static Random getRandom(GameActivity activity) {
		return activity.random;
	}

	/** Once every slot is filled, either finishes the level or shows the wrong-answer animation. */
	public static void checkAnswer(GameActivity activity) {
		// Returns early while any of the first answer-length slots is empty, so the comparison
		// runs only once every visible slot holds a letter.
		for (int i = 0; i < activity.currentQuestion.getAnswer().length(); i++) {
			if (activity.answerSlots.get(i).getText().length() == 0) {
				return;
			}
		}
		// Joins the slot texts in order. For example, slots "C", "A", "T" give "CAT", which must
		// equal the answer exactly, since equals is case-sensitive.
		String entered = "";
		for (int i = 0; i < activity.currentQuestion.getAnswer().length(); i++) {
			TextView slot = activity.answerSlots.get(i);
			entered = entered + slot.getText();
		}
		if (activity.currentQuestion.getAnswer().equals(entered)) {
			// onLevelSolved runs before SolvedRunnable. A delay of zero runs the runnable at once
			// on this thread; any other delay posts it to the handler in milliseconds.
			activity.onLevelSolved();
			Runnable solved = new SolvedRunnable(activity);
			if (activity.getNextLevelDelay() == 0) {
				solved.run();
			} else {
				activity.handler.postDelayed(solved, activity.getNextLevelDelay());
			}
		} else {
			// Wrong answer: the red row fades in over 400 ms, and HideWrongRunnable is posted for
			// 800 ms, after the fade ends. The penalty comes off the pot: with a pot of 10,
			// penalty 3 and minimum 2, three misses give 7, 4, then 1 clamped to 2.
			Animation animation = new AlphaAnimation(0.0F, 1.0F);
			animation.setDuration(400L);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setAnimationListener(new WrongAnimationListener(activity));
			activity.deductRoundCoins(TemplateApplication.instance.getWrongAnswerPenalty());
			activity.answerRowWrong.setVisibility(View.VISIBLE);
			activity.answerRowWrong.startAnimation(animation);
			activity.handler.postDelayed(new HideWrongRunnable(activity), 800L);
		}
	}

	public static int getRoundCoins(GameActivity activity) {
		return activity.roundCoins;
	}

	public static void loadLevel(GameActivity activity, int level, boolean initialLoad) {
		activity.loadLevel(level, initialLoad);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views are looked up before setupGameState and the grid are built, because loadLevel at
		// the end of onCreate uses gameState, the views and both button lists.
		setContentView(R.layout.ac_game);
		gameRoot = findViewById(R.id.game_root);
		soonView = findViewById(R.id.soon);
		levelText = (TextView) findViewById(R.id.level);
		coinsText = (TextView) findViewById(R.id.coins);
		roundEndDialog = findViewById(R.id.dialog_round_end);
		adViewRoot = (ViewGroup) findViewById(R.id.adview_root);
		dialogAnswerText = (TextView) findViewById(R.id.dialog_answer);
		dialogCoinsText = (TextView) findViewById(R.id.dialog_coins);
		dialogContinueButton = findViewById(R.id.dialog_continue);

		setupGameState(gameState);

		LinearLayout letters = ((LinearLayout)findViewById(R.id.letters_root));
		letters.setOrientation(LinearLayout.VERTICAL);
		// Cell (0,5) becomes the clue button and (1,5) the question button. Other cells are
		// letters coloured by the parity of row plus column, giving a green and red checkerboard.
		for(int i=0; i<3; i++){
			LinearLayout row = new LinearLayout(this);
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			// -1 and -2 are LayoutParams MATCH_PARENT and WRAP_CONTENT: full-width rows whose
			// items keep their own size.
			letters.addView(row,-1,-2);
			for(int j=0; j<6; j++){
				final View letterItem = getLayoutInflater().inflate(R.layout.item_letter, null);
				row.addView(letterItem,-2,-2);
				final Button buttonLetter = (Button) letterItem.findViewById(R.id.button);
				if(i==0 && j==5){
					clueButton = buttonLetter;
					clueButton.setText("");
					clueButton.setBackgroundResource(R.drawable.btn_blue);
					((ImageView)letterItem.findViewById(R.id.image)).setImageResource(R.drawable.cross);
					clueButton.setOnClickListener(new ClueClickListener(this));
				}else if(i==1 && j==5){
					questionButton = buttonLetter;
					questionButton.setText("");
					questionButton.setBackgroundResource(R.drawable.btn_blue);
					((ImageView)letterItem.findViewById(R.id.image)).setImageResource(R.drawable.question);
					questionButton.setOnClickListener(new QuestionClickListener(this));
				}else{
					letterButtons.add(buttonLetter);
					buttonLetter.setOnClickListener(letterClickListener);
	                if ((i + j) % 2 == 0) {
	                    buttonLetter.setBackgroundResource(R.drawable.btn_green);
	                } else {
	                    buttonLetter.setBackgroundResource(R.drawable.btn_red);
	                }
				}
			}
		}

		answerRow = (LinearLayout) findViewById(R.id.answer_row);
		answerRowWrong = findViewById(R.id.answer_row_wrong);

		// loadLevel hides a slot by setting GONE on the slot's parent, the inflated item, not on
		// the TextView itself.
		for(int i=0; i<11; i++){
			View inputLetter = getLayoutInflater().inflate(R.layout.item_input_letter, null);
			answerRow.addView(inputLetter, -2,-2);
			answerSlots.add((TextView) inputLetter.findViewById(R.id.text));
		}

		setupAdView((ViewGroup) findViewById(R.id.game_field));

		dialogContinueButton.setOnClickListener(new DialogContinueClickListener(this));
		
		findViewById(R.id.dialog_share).setOnClickListener(new DialogShareClickListener(this));
		
		findViewById(R.id.answer_root).setOnClickListener(new AnswerRootClickListener(this));
		
		soonView.setOnClickListener(new SoonClickListener(this));

		coinsText.setText(String.valueOf(TemplateApplication.instance.getCoins()));
		// initialLoad is true only here, which lets setupLevel tell the first load from later
		// ones.
		loadLevel(TemplateApplication.instance.getCurrentRound(), true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the listener only if it is still this activity, so an instance that registered
		// itself in its own onStart keeps its registration.
		if(TemplateApplication.instance.getCoinsListener() == this)
			TemplateApplication.instance.setCoinsListener(null);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering here makes coin changes update this screen. A pending rate award is used up
		// once: the flag is cleared before coins are added, and also when rewards are disabled, in
		// which case nothing is paid.
		TemplateApplication.instance.setCoinsListener(this);
		if (TemplateApplication.instance.isRateAwardPending()) {
			TemplateApplication.instance.setRateAwardPending(false);
			if (TemplateApplication.instance.isRewardEnabled()){
				TemplateApplication.instance.addCoins(TemplateApplication.instance.getRewardAmount());
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * A negative deduct raises the pot; there is no upper bound, only the getMinCoins floor.
	 */
	public void deductRoundCoins(int deduct){
		roundCoins = roundCoins - deduct;
		if(roundCoins < TemplateApplication.instance.getMinCoins()){
			roundCoins = TemplateApplication.instance.getMinCoins();
		}
	}

	public final void buildRateDialog(){
		final AlertDialog.Builder bld = new AlertDialog.Builder(GameActivity.this);

		bld.setTitle(getString(R.string.rate_this_game));
		String rateMessage;
		if(TemplateApplication.instance.isRewardEnabled()){
			// The reward amount is formatted into the message only when rewards are enabled;
			// otherwise the plain message is used.
			rateMessage = String.format(getString(R.string.if_you_like_our_game), TemplateApplication.instance.getRewardAmount());
		}else{
			rateMessage = getString(R.string.if_you_like_our_game_no_reward);
		}
		bld.setMessage(rateMessage);
		bld.setNegativeButton(getString(R.string.cancel), new RateCancelClickListener(this));
		bld.setPositiveButton(getString(R.string.rate), new RatePositiveClickListener(this));
		bld.show();
	}

	public final boolean offerInstall(){
		// Only the first offer not yet installed is shown. The return value tells the caller
		// whether a dialog appeared. The list is empty when offers are ignored.
		if (TemplateApplication.instance.getInstallOffers().size() > 0) {
			PromoInfo promo = TemplateApplication.instance.getInstallOffers().get(0);
			new AlertDialog.Builder(this).setTitle(promo.title)
					.setMessage(String.format(getString(R.string.get_n_coins_for_the_installation),
							TemplateApplication.instance.getInstallReward(), promo.title, promo.description))
					.setNegativeButton(getString(R.string.cancel), new InstallCancelListener(this, promo))
					.setPositiveButton(getString(R.string.install), new InstallListener(this, promo)).show();
			return true;
		}
		return false;
	}
	
	public void offerClue(final int cost, final String title, final String eventName, final Runnable action){
		// canAfford(-cost) checks that coins minus cost is at least zero. For example, with 5
		// coins and cost 10 the not-enough dialog opens and an event logs the one-based round;
		// with 15 coins the confirmation opens and ClueYesListener receives cost, event name and
		// action.
		if(!TemplateApplication.instance.canAfford(-cost)){
			AppUtils.logEvent(eventName, new String[]{"Status", "Round (ver2)"},
					new String[]{"Low coins", String.valueOf(TemplateApplication.instance.getCurrentRound()+1)});
			AlertDialog.Builder adb = new AlertDialog.Builder(GameActivity.this);
			adb.setTitle(getString(R.string.not_enough_coins));
			adb.setMessage(getString(R.string.you_do_not_have_enough_coins_for_tips));
			adb.setNegativeButton(getString(R.string.no), new NotEnoughNoListener(this));
			adb.setPositiveButton(getString(R.string.yes), new NotEnoughYesListener(this));
			adb.show();			
		}else{
			AlertDialog.Builder adb = new AlertDialog.Builder(GameActivity.this);
			adb.setTitle(title);
			String randomTip = String.format(getString(R.string.do_you_really_want_to_get_a_clue), cost);
			adb.setMessage(randomTip);
			adb.setNegativeButton(getString(R.string.no), new ClueNoListener(this, eventName));
			adb.setPositiveButton(getString(R.string.yes), new ClueYesListener(this, cost, eventName, action));
			adb.show();			
		}
	}
	
	public abstract void setupGameState(LevelLoader gamestate);

	public abstract void setupLevel(int currentLevel, Question question, boolean initialLoad);
	
	public final void loadLevel(int level, boolean initialLoad) {
		// The pot is reset even when no question exists for the level.
		currentQuestion = gameState.load(level);
		roundCoins = TemplateApplication.instance.getRoundStartCoins();

		if(currentQuestion == null){
			// A null question means the level has no data, so the game area is hidden and the
			// "soon" view shown instead.
			gameRoot.setVisibility(View.INVISIBLE);
			soonView.setVisibility(View.VISIBLE);
		}else{
			// Levels are zero-based internally and shown one-based: level 0 reads "Level 1".
			levelText.setText(getString(R.string.level) + " " + (level + 1));
			gameRoot.setVisibility(View.VISIBLE);
			soonView.setVisibility(View.INVISIBLE);
         
			// setupLevel runs before the slots and buttons are reset, so anything it writes to
			// them is overwritten below.
			setupLevel(level, currentQuestion, initialLoad);


			// Every slot is emptied and untagged, including hidden ones, so no letter or button
			// link survives from the previous level.
			for (int i = 0; i < answerSlots.size(); i++) {
				if(i<currentQuestion.getAnswer().length()){
					((View)answerSlots.get(i).getParent()).setVisibility(View.VISIBLE);
				}else{
					((View)answerSlots.get(i).getParent()).setVisibility(View.GONE);
				}
				answerSlots.get(i).setText("");
				answerSlots.get(i).setTag(null);
			}
			// Deals letters: each pass takes a random unused button, shows it and gives it the
			// next answer character upper-cased. Once the queue is empty, poll returns null and a
			// filler letter is drawn from 0–25 for Latin answers or 0–32 otherwise. For "CAT",
			// three random buttons get C, A and T, and the other thirteen get fillers; answer
			// characters beyond sixteen are never dealt.
			List<Button> notUsedLetters = new ArrayList<Button>(letterButtons);
			String answerText = currentQuestion.getAnswer();
			Queue<Character> queueAnswerText = new LinkedList<Character>();
			for(char c:answerText.toCharArray()){
				queueAnswerText.add(c);
			}
			while(notUsedLetters.size()>0){
				Button randomButton = notUsedLetters.get(random.nextInt(notUsedLetters.size()));
				randomButton.setVisibility(View.VISIBLE);
				notUsedLetters.remove(randomButton);
				Character randomChar = queueAnswerText.poll();
				if(randomChar != null){
					randomButton.setText(randomChar.toString().toUpperCase());
				}else{
					randomButton.setText(Alphabet.randomLetter(random.nextInt(currentQuestion.isLatin()?26:33),currentQuestion.isLatin()));
				}
			}
		}
	}
	
	public abstract void setupAdView(ViewGroup adViewRoot);

	public abstract int getNextLevelDelay();
	
	public abstract void onLevelSolved();

	@Override
	public void onCoinsChanged(final int newCount) {
		// setCoins calls this on whichever thread changed the coins, so the display update is
		// moved to the UI thread through CoinsChangedRunnable.
		runOnUiThread(new CoinsChangedRunnable(this, newCount));
	}
}
