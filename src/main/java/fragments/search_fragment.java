/*
 * Runs video searches for queries that arrive from outside the fragment and shows the results in a
 * RecyclerView. In onViewCreated it puts a myCallback into the shared App.c().searchCallback
 * field, and onDestroy clears that field. Each query goes through search, which records it in
 * lastReq, switches the status views and asks YoutubeApi. The answer either fills the list through
 * displayList or shows the empty view, and the retry view repeats lastReq. A tap on a row passes
 * the video and the stored list to MainActivity.
 */
package fragments;

import Adapters.videosAdapter;

import Apis.YoutubeApi;

import Callbacks.myCallback;
import Callbacks.onClickCallback;
import Callbacks.onSearchCallback;

import Models.videoModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnotix.senhaji.com.App;
import com.velnotix.senhaji.com.MainActivity;
import com.velnotix.senhaji.com.R;

import java.util.List;

public class search_fragment extends Fragment {
    View  again , empty , loading ,loadingicon;
    RecyclerView recyclerView;
    /**
     * startLayout is visible only until the first search starts.
     */
    View parent , headerHolder , startLayout;
    videosAdapter adapter;
    List<videoModel> list ;
    myCallback searchCallback ;
    /**
     * A retry before any search has run queries "music".
     */
    String lastReq = "music";
    public static search_fragment newInstance() {
        return new search_fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View parent, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(parent, savedInstanceState);
        this.parent = parent ;
        recyclerView = parent.findViewById(R.id.recyclerView) ;
        // The caller of this callback must pass a String query, or the cast fails.
        searchCallback = new myCallback() {
            @Override
            public void callback(Object obj) {
                String query = (String) obj ;
                search(query);
            }
        };
        // From here on, a call made through App.c().searchCallback runs search in this fragment.
        App.c().searchCallback = searchCallback;
        loading  = parent.findViewById(R.id.progressBar);
        empty = parent.findViewById(R.id.empty);
        startLayout = parent.findViewById(R.id.start);
        again = parent.findViewById(R.id.again);
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(lastReq);
            }
        });
        // At the start, only the start layout is shown; the spinner and the empty view stay hidden
        // until a query arrives.
        empty.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the App field no longer routes queries to this fragment.
        App.c().searchCallback = null;
    }

    private void search(String query) {
        // The query is stored first, so a retry after a failure sends this same query again.
        lastReq = query ;
        empty.setVisibility(View.GONE);
        startLayout.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        // Old results are hidden while the request runs, so they never appear next to the spinner.
        recyclerView.setVisibility(View.GONE);
        // Each search has its own request and callback. If two searches overlap, the callback that
        // runs last decides what is shown.
        YoutubeApi api = new YoutubeApi() ;
        api.search(query, new onSearchCallback() {
            @Override
            public void onResult(Object res) {
                // A fragment left before the answer came has no context; its result is dropped.
                if (getContext() == null)
                    return;
                // The result must be a List<videoModel>. Three videos give the toast "search
                // result 3".
                Toast.makeText(getContext(), "search result "+((List<videoModel>)res).size() , Toast.LENGTH_LONG).show();
                displayList((List<videoModel>)res);
                empty.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String reason) {
                if (getContext() == null)
                    return;
                Toast.makeText(getContext(), "faild to get search result" , Toast.LENGTH_LONG).show();
                empty.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                // On failure the list stays hidden, and the empty view holds the screen until the
                // next search.
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each call sets a new layout manager and a new adapter over the given list. The field is set
     * first so that itemSelected hands over the same list.
     */
    public void displayList(List<videoModel> list) {
        this.list = list ;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new videosAdapter(this.list, new onClickCallback() {
            @Override
            public void onClick(Object obj) {
                itemSelected((videoModel) obj) ;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The host activity must be a MainActivity and the fragment must be attached, or this cast
     * fails.
     */
    void itemSelected(videoModel model) {
        ((MainActivity) getActivity()).itemSelected(model , list);
    }
}
