/*
 * Wires a MultiLoaderFactory with the Uri, String and File loaders and checks both what they read
 * and which fetcher they pick. A content provider serves one temp file holding hello, and asset
 * URIs read a bundled PNG. A UrlModel loader registered here records the model it receives and
 * always returns one fixed fetcher. That lets the remote choices be checked by identity without
 * loading anything.
 */
package app.loader;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import app.fetch.AssetFetcher;
import app.fetch.Fetcher;
import app.fetch.UriFetcher;
import app.model.Loader;
import app.model.MultiLoaderFactory;
import app.model.UrlModel;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriLoadersTest {
    /**
     * Answers every openFile call with the shared temp file opened read-only, whatever the URI or
     * mode; the other provider methods do nothing.
     */
    public static class FileProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself from the class; setUp
         * assigns a new temp file before each test.
         */
        static File file;
        @Override public boolean onCreate() { return true; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final MultiLoaderFactory factory = new MultiLoaderFactory(context);
    private Object remoteModel;
    private final Fetcher remoteFetcher = new UriFetcher(context, Uri.EMPTY);

    @Before
    public void setUp() throws Exception {
        FileProvider.file = File.createTempFile("uri", ".txt");
        FileProvider.file.deleteOnExit();
        Files.write(FileProvider.file.toPath(), "hello".getBytes());
        // Registers the provider under the authority app.loader.test, which the content URIs in
        // the tests name.
        Robolectric.setupContentProvider(FileProvider.class, "app.loader.test");
        // The remote URIs in assetLocalOrRemoteChoice arrive here wrapped in a UrlModel; the
        // returned fetcher is never loaded, only compared by identity.
        factory.register(UrlModel.class, ParcelFileDescriptor.class, new app.model.LoaderFactory() {
            public Loader build(Context c, MultiLoaderFactory f) { return m -> { remoteModel = m; return remoteFetcher; }; }
            public void release() { }
        });
        factory.register(Uri.class, ParcelFileDescriptor.class, new FileAssetUriLoader.FileAssetUriLoaderFactory());
        factory.register(String.class, ParcelFileDescriptor.class, new UriLoader.UriLoaderFactory());
        factory.register(String.class, InputStream.class, new StreamUriLoader.StreamUriLoaderFactory());
        factory.register(File.class, ParcelFileDescriptor.class, new ContextUriLoader.ContextUriLoaderFactory());
    }

    private static String read(Object data) throws Exception {
        // A ParcelFileDescriptor is wrapped in an AutoCloseInputStream so that closing the stream
        // also closes the descriptor.
        InputStream in = data instanceof InputStream ? (InputStream) data
                : new ParcelFileDescriptor.AutoCloseInputStream((ParcelFileDescriptor) data);
        // Five bytes are exactly the length of hello; for the PNG only the first few bytes matter.
        try (in) { return new String(in.readNBytes(5)); }
    }

    private String load(Class<?> model, Class<?> data, Object value) throws Exception {
        Fetcher fetcher = factory.build(model, data).getFetcher(value);
        // cleanup runs in finally so the fetcher is released even when loading or reading throws.
        try { return read(fetcher.loadData()); } finally { fetcher.cleanup(); }
    }

    @Test
    public void loadersOpenContentFileAndAssetData() throws Exception {
        assertEquals("hello", load(Uri.class, ParcelFileDescriptor.class, Uri.parse("content://app.loader.test/x")));
        assertEquals("hello", load(String.class, InputStream.class, "content://app.loader.test/x"));
        // A plain file path given as a String reads the same file.
        assertEquals("hello", load(String.class, ParcelFileDescriptor.class, FileProvider.file.getPath()));
        assertEquals("hello", load(File.class, ParcelFileDescriptor.class, FileProvider.file));
        String asset = "file:///android_asset/images/android-logo-mask.png";
        // A PNG file starts with one non-ASCII byte followed by the letters PNG; that byte decodes
        // to a single character, so characters 1 to 3 identify the asset.
        assertEquals("PNG", load(Uri.class, ParcelFileDescriptor.class, Uri.parse(asset)).substring(1, 4));
    }

    @Test
    public void assetLocalOrRemoteChoice() {
        Loader loader = factory.build(Uri.class, ParcelFileDescriptor.class);
        // Only the android_asset path yields an AssetFetcher, while content URIs and other file
        // URIs go through UriFetcher.
        assertTrue(loader.getFetcher(Uri.parse("file:///android_asset/a/b.png")) instanceof AssetFetcher);
        assertTrue(loader.getFetcher(Uri.parse("content://app.loader.test/x")) instanceof UriFetcher);
        assertTrue(loader.getFetcher(Uri.parse("file:///sdcard/b.png")) instanceof UriFetcher);
        // A web URI is handed to the UrlModel loader, which receives the full URL string.
        assertSame(remoteFetcher, loader.getFetcher(Uri.parse("https://127.0.0.1/b.png")));
        assertEquals("https://127.0.0.1/b.png", ((UrlModel) remoteModel).getUrl());
        // The loader registered for File also accepts a URL string and sends it on to the same
        // UrlModel loader.
        assertSame(remoteFetcher, factory.build(File.class, ParcelFileDescriptor.class).getFetcher("http://127.0.0.1/c"));
    }
}
