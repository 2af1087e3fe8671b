package home.upgrade;

/**
 * View contract HomeEntryPresenter holds; implementers open the profile screen.
 */
public interface ProfileView {
    void showProfileActivity();
}
