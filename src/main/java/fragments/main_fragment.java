/*
 * Fetches a list of popular videos through YoutubeApi and shows it in a RecyclerView, using a
 * progress view while the request runs and an empty view when it fails. onViewCreated looks up the
 * views and starts the first load, and the retry view starts it again. A successful answer goes to
 * displayList, which keeps the list in a field and builds a new adapter. A tap on a row goes
 * through itemSelected to the hosting MainActivity, together with that stored list.
 */
package fragments;

import Adapters.videosAdapterHome;

import Apis.YoutubeApi;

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

import com.velnotix.senhaji.com.MainActivity;
import com.velnotix.senhaji.com.R;

import java.util.List;

public class main_fragment extends Fragment {
    /**
     * These views are looked up in onViewCreated and stay null before it, so loadPopularVideos can
     * only run after that point.
     */
    View  again , empty , loading;
    RecyclerView recyclerView;
    View parent , headerHolder ;
    videosAdapterHome adapter;
    /**
     * Set by displayList and read by itemSelected, so the activity gets the same list the adapter
     * shows.
     */
    List<videoModel> list ;
    public static main_fragment newInstance() {
        return new main_fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View parent, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(parent, savedInstanceState);
        this.parent = parent ;
        loading  = parent.findViewById(R.id.progressBar);
        empty = parent.findViewById(R.id.empty);
        again = parent.findViewById(R.id.again);

        recyclerView = parent.findViewById(R.id.recyclerView);

        // The first request starts as soon as the views exist. Each tap on the retry view sends a
        // new request.
        loadPopularVideos();
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPopularVideos();
            }
        });


    }

    private void loadPopularVideos() {
        loading.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        // A new YoutubeApi is made for each load, so repeated taps can leave several requests
        // running.
        YoutubeApi api = new YoutubeApi() ;
        api.getPopular(new onSearchCallback() {
            @Override
            public void onResult(Object res) {
                // A fragment left before the answer came has no context; its result is dropped.
                if (getContext() == null)
                    return;
                // The result must be a List<videoModel>. A list of 20 videos shows the toast
                // "search result 20".
                Toast.makeText(getContext(), "search result "+((List<videoModel>)res).size() , Toast.LENGTH_LONG).show();
                displayList((List<videoModel>)res);
                loading.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String reason) {
                if (getContext() == null)
                    return;
                Toast.makeText(getContext(), "faild to get search result" , Toast.LENGTH_LONG).show();
                loading.setVisibility(View.GONE);
                // A failure leaves whatever adapter an earlier success set, and only switches the
                // status views.
                empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The layout manager and adapter are replaced on every call instead of being updated. The
     * field is set first so that taps handled later refer to this list.
     */
    public void displayList(List<videoModel> list) {
        this.list = list ;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new videosAdapterHome(this.list, new onClickCallback() {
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
