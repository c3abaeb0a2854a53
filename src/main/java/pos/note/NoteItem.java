package pos.note;

public class NoteItem {
    public int value; // the denomination of the note 
    public String imageName; // image URL of the note

    /**
     * For example, denomination 50 with path "p" gives imageName "p_50.png".
     */
    public NoteItem(int denomination, String imagePath) {
        value = denomination;
        imageName = imagePath + "_" + denomination + ".png";
    }
}
