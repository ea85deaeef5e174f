/*
 * Shows social-security offices, pharmacies and hospitals from the Baidu map SDK as markers inside
 * the visible map box, filtered by a type chosen from a dropdown. When the map loads or the user
 * finishes panning or zooming, the fragment stores the box's south-west and north-east corners and
 * sends them with typeFlag through MapManager; the JSON reply fills mList and is redrawn as
 * markers. Each place marker's zIndex is its index in mList, so a marker tap can find its bean and
 * fill an info bubble; 51 marks a searched place and 100 the user's own position. A returned
 * address search or a fresh location fix recentres the map through changeStatusByHand. The
 * bubble's go button leads, after confirmation, to driving directions in the map app or a web
 * page.
 */
package com.rallevel.cjsbk.moduls.socialmap;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.base.WeBaseFragment;
import com.rallevel.cjsbk.bean.LocationBean;
import com.rallevel.cjsbk.constants.Contacts;
import com.rallevel.cjsbk.dialogs.MapOneButtonDialog;
import com.rallevel.cjsbk.dialogs.MapTwoButtonDialog;
import com.rallevel.cjsbk.managers.MapLocationManager;
import com.rallevel.cjsbk.managers.MapManager;
import com.rallevel.cjsbk.utils.DeviceUtil;
import com.rallevel.cjsbk.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialMapFragment extends WeBaseFragment implements View.OnClickListener{
	//副导航栏 XML布局依附View
	private View pop;
	/**
	 * Views of the info bubble, filled in initPopView; phoneDIV is only written when non-null.
	 */
	private TextView nameDIV;
	private ImageView logoIV;
	private TextView detailDIV;
	private TextView phoneDIV;
	private ImageView gotoIV;
	
	//地图相关变量
	private MapView mapView=null;
	/**
	 * Map state: southWest and northEast hold the corners of the box sent with each search; both
	 * stay null until onMapLoaded runs.
	 */
	private BaiduMap mBaiduMap=null;
	private MapStatus mapStatus=null;
	private LatLngBounds mBounds=null;
	private LatLng southWest=null;
	private LatLng northEast=null;
	private UiSettings mSettings = null;
	private MapManager mapManager = null;
	
	//地图依附XML布局实例化
	private ImageView typeIV;
	private TextView typeTV;
	private ImageView locationIV;
	private LinearLayout typeLayout;
	private LinearLayout socialLayout;
	private LinearLayout allLayout;
	private LinearLayout yaodianLayout;
	private LinearLayout yiyuanLayout;
	private LinearLayout titleLayout;
	private TextView addressTV;
	private ImageView searchIV;
	
	//列表类型显示 搜索类型：0.全部      1.社保    2.医保定点药店     3.医保定点医院
	private int typeFlag=0;
	/**
	 * tempBean is the place chosen on the address search screen, kept so addIcon can give it its
	 * own marker; destinateBean is the place whose bubble was opened last and is the target for
	 * directions.
	 */
	private LocationBean tempBean=null;
	private LocationBean destinateBean=null;
	private List<LocationBean> mList=new ArrayList<LocationBean>();
	/**
	 * Caps the markers drawn per reply and, in updatePopWindow, splits zIndex values into list
	 * indexes (below 50) and the searched-place marker (51).
	 */
	private final int MAX_COUNT=50;
	
	//逻辑变量
	private boolean listFlag=false;
	
	//经纬度定位的时候需要用到
	private double latitude=39.915168;
	private double longitude=116.403875;
	private LatLng hmPos=new LatLng(latitude, longitude);
	
	//定位
	private MapLocationManager locationManager=null;
	//定位不显示的弹窗
	private MapOneButtonDialog buttonDialog=null;
	private MapTwoButtonDialog twoDialog=null;
	
	/**
	 * A null title is returned for this screen.
	 */
	@Override
	protected String getTitleStr() {
		return null;
	}

	@Override
	protected void initViews() {
		// The map is set up before its callbacks can fire: listeners are attached, zoom is set to
		// 14, then the centre moves to hmPos.
		mapView=(MapView)findViewById(R.id.mapview_socialmap);
		mBaiduMap=mapView.getMap();
		
		typeIV=(ImageView)findViewById(R.id.iv_map_type_name);
		typeTV=(TextView)findViewById(R.id.tv_map_type_name);
		locationIV=(ImageView)findViewById(R.id.iv_map_location_logo);
		typeLayout=(LinearLayout)findViewById(R.id.layout_map_type_select);
		socialLayout=(LinearLayout)findViewById(R.id.layout_map_type_shebao);
		allLayout=(LinearLayout)findViewById(R.id.layout_map_type_all);
		yaodianLayout=(LinearLayout)findViewById(R.id.layout_map_type_yaodian);
		yiyuanLayout=(LinearLayout)findViewById(R.id.layout_map_type_yiyuan);
		titleLayout=(LinearLayout)findViewById(R.id.layout_map_type_title);
		addressTV=(TextView)findViewById(R.id.tv_map_search_address);
		searchIV=(ImageView)findViewById(R.id.iv_map_search);
		
		socialLayout.setOnClickListener(this);
		yaodianLayout.setOnClickListener(this);
		allLayout.setOnClickListener(this);
		yiyuanLayout.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		addressTV.setOnClickListener(this);
		searchIV.setOnClickListener(this);
		locationIV.setOnClickListener(this);
		
		//获取全局变量中的定位信息
		if(!TextUtils.isEmpty(WeApplication.getInstance().getCity())){
			hmPos=null;
			hmPos=new LatLng(WeApplication.getInstance().getLatitude(),WeApplication.getInstance().getLongitude());
		}
		
		//初始化相关 
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setOnMapLoadedCallback(loadedCallback);
		mBaiduMap.setOnMarkerClickListener(markListener);
		mBaiduMap.setOnMapStatusChangeListener(statusChangeListener);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
		mSettings = mBaiduMap.getUiSettings();
		mSettings.setOverlookingGesturesEnabled(false);
		mSettings.setRotateGesturesEnabled(false);
		mapView.showScaleControl(false);
		
		//移动视角
		MapStatusUpdate mapstatusUpdatePoint = MapStatusUpdateFactory.newLatLng(hmPos);
		mBaiduMap.setMapStatus(mapstatusUpdatePoint);
		
		// Dialogs are made up front, and the location manager reports fixes to locationObserver.
		buttonDialog=new MapOneButtonDialog(getActivity());
		twoDialog=new MapTwoButtonDialog(getActivity());
		locationManager=new MapLocationManager(locationObserver);
	}

	/**
	 * Layout for this fragment.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sociamap;
	}

	@Override
	public void onClick(View v) {
		// Title taps toggle the dropdown; each type row closes it, updates the title label and
		// icon, stores the type and searches the current box again.
		switch (v.getId()) {
		//已定地点
		case R.id.layout_map_type_title:
			//如果展开下拉
			if(listFlag){
				listFlag=false;
				typeLayout.setVisibility(View.GONE);
			}else{
				listFlag=true;
				typeLayout.setVisibility(View.VISIBLE);
			}
			break;
		//全部社保点
		case R.id.layout_map_type_all:
			typeLayout.setVisibility(View.GONE);
			typeTV.setText("全部社保机构");
			typeIV.setImageResource(R.drawable.ic_map_typename);
			listFlag=false;
			typeFlag=0;
			requestSearchInBounds(typeFlag);
			break;
		//社保中心
		case R.id.layout_map_type_shebao:
			typeLayout.setVisibility(View.GONE);
			typeTV.setText("社保中心机构");
			typeIV.setImageResource(R.drawable.ic_map_title_type_social);
			listFlag=false;
			typeFlag=1;
			requestSearchInBounds(typeFlag);
			break;
		//药店
		case R.id.layout_map_type_yaodian:
			typeLayout.setVisibility(View.GONE);
			typeTV.setText("医保定点药店");
			typeIV.setImageResource(R.drawable.ic_map_title_type_medicine);
			listFlag=false;
			typeFlag=2;
			requestSearchInBounds(typeFlag);
			break;
		//医院
		case R.id.layout_map_type_yiyuan:
			typeLayout.setVisibility(View.GONE);
			listFlag=false;
			typeTV.setText("医保定点医院");
			typeIV.setImageResource(R.drawable.ic_map_title_type_doctor);
			typeFlag=3;
			requestSearchInBounds(typeFlag);
			break;
		//地址搜索
		case R.id.tv_map_search_address:
			typeLayout.setVisibility(View.GONE);
			Intent intent=new Intent(getActivity(),ChangeAddressActivity.class);
			// southWest and northEast are only set once the map has loaded. The visible bounds are
			// handed on so the search screen can work within the current view; before that the
			// search opens without them.
			if(southWest!=null){
				intent.putExtra("lat1", southWest.latitude);
				intent.putExtra("lat2", northEast.latitude);
				intent.putExtra("lon1", southWest.longitude);
				intent.putExtra("lon2", northEast.longitude);
			}
			startActivity(intent);
			break;
		//搜索按钮，仅收起类型列表
		case R.id.iv_map_search:
			typeLayout.setVisibility(View.GONE);
			break;
		//定位功能
		case R.id.iv_map_location_logo:
			onLocation();
			break;
		default:
			break;
		}
	}
	/**
	 * The map view's lifecycle calls are forwarded in onResume, onPause and onDestroy.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		//从搜索地址返回
		if("1".equals(Contacts.ADDRESS_SEARCH_FLAG)){
			Contacts.ADDRESS_SEARCH_FLAG="0";
			tempBean=Contacts.locationBean;
			Contacts.locationBean=null;
			//清除地图标志点
			mBaiduMap.clear();
			addressTV.setText(tempBean.getName());
			hmPos=new LatLng(tempBean.getLatlng().getLatitude(),tempBean.getLatlng().getLongitude());
			changeStatusByHand(hmPos);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	/**
	 * Draws the markers for mList, at most MAX_COUNT of them. Type 0 draws every bean. Types 1 to
	 * 3 draw only beans of that type, except a bean named like tempBean, drawn from tempBean with
	 * zIndex 51. Other markers get their list index as zIndex, which updatePopWindow reads back;
	 * for example the bean at index 7 becomes a marker with zIndex 7. Nothing is drawn for an
	 * empty list, and the own marker is added last.
	 */
	private void addIcon() {
		if(mList.size()!=0){
			//清除地图标志点
			mBaiduMap.clear();
			for (int i = 0; i < mList.size()&&i<MAX_COUNT; i++) {
				LocationBean bean=mList.get(i);
				int type=bean.getType();
				if(typeFlag>0&&typeFlag<4){
					//搜索得到的地点使用 zIndex 51 标记
					if(tempBean!=null&&bean.getName().equals(tempBean.getName())){
						addImage(tempBean,tempBean.getType(),51);
					}else{
						if(typeFlag==bean.getType()){
							addImage(bean,type,i);
						}
					}
				}else{
					addImage(bean,type,i);
				}
			}
			
			//在地图上，添加本地图标
			addLocation(hmPos);
		}
	}
	/**
	 * @param typeFlag,
	 * 发起一个请求，获取当前地图范围内坐标信息
	 */
	private void requestSearchInBounds(int typeFlag) {
		if(mapManager==null){
			mapManager=new MapManager();
		}
		// The reply handler replaces mList, so markers always show the latest box and type.
		mapManager.searchMapInBoundsRequest(getActivity(), southWest, northEast,typeFlag,new MapManager.Observer() {
			@Override
			public void handle(String info) {
				try {
					JSONObject json=new JSONObject(info);
					JSONArray jsonData=json.optJSONArray("data");
					mList.clear();
					// A reply without a data array counts as no places.
					for(int i=0;jsonData!=null&&i<jsonData.length();i++){
						JSONObject tempJson=jsonData.optJSONObject(i);
						// Each array element is turned back into text and mapped to a LocationBean
						// by GsonUtil.
						LocationBean bean=GsonUtil.fromJson(tempJson.toString(), LocationBean.class);
						mList.add(bean);
					}
					// An empty result clears the markers of the last box or type, keeping the own
					// location.
					if(mList.size()>0){
						addIcon();
					}else{
						mBaiduMap.clear();
						addLocation(hmPos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * @param latBean,数值实体类对象
	 * @param type,添加标志物的类型 分为3种：1.社保；2.药店；3.医院
	 * @param loaction,标志物的 zIndex
	 * 增加标志物icon到地图界面
	 */
	private void addImage(LocationBean latBean,int type,int loaction) {
		BitmapDescriptor bitmap=null;
		if(type==1){
			bitmap=BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location_shebao);
		}else if(type==2){
			bitmap=BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location_yao);
		}else if(type==3){
			bitmap=BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location_yi);
		}
		// The bean's own coordinates become the marker position.
		LatLng lat=new LatLng(latBean.getLatlng().getLatitude(), latBean.getLatlng().getLongitude());
		OverlayOptions option = new MarkerOptions()
		.position(lat)
		.title(latBean.getName())
	    .zIndex(loaction)
	    .icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}
	
	/**
	 * @param marker
	 * 弹出marker点击后的信息弹窗
	 */
	private void updatePopWindow(Marker marker) {
		//zIndex 100 为本地位置图标，不弹窗
		if(100!=marker.getZIndex()){
			// Moves the bubble to the tapped marker's position in map coordinates.
			MapViewLayoutParams layoutParams=new MapViewLayoutParams.Builder()
		    .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
		    .position(marker.getPosition())
		    .width(MapViewLayoutParams.WRAP_CONTENT)
		    .height(MapViewLayoutParams.WRAP_CONTENT)
		    .yOffset(0)
		    .build();
			// zIndex 51 (the searched place) is at least MAX_COUNT and maps to tempBean; any lower
			// zIndex is the bean's index in mList.
			if(marker.getZIndex()>=MAX_COUNT){
				destinateBean=tempBean;
			}else{
				destinateBean=mList.get(marker.getZIndex());
			}
			//获取数值后显示信息
			if(!TextUtils.isEmpty(destinateBean.getName())){
				nameDIV.setText(destinateBean.getName());
			}
			if(!TextUtils.isEmpty(destinateBean.getDetailedAddress())){
				detailDIV.setText(destinateBean.getDetailedAddress());
			}
			if(phoneDIV!=null&&!TextUtils.isEmpty(destinateBean.getPhone())){
				phoneDIV.setText(destinateBean.getPhone());
			}
			// Type 2 gets the pharmacy logo, type 3 the hospital logo, and every other type the
			// social-security logo.
			if(destinateBean.getType()==2){
				logoIV.setImageResource(R.drawable.ic_map_title_type_medicine);
			}else if(destinateBean.getType()==3){
				logoIV.setImageResource(R.drawable.ic_map_title_type_doctor);
			}else{
				logoIV.setImageResource(R.drawable.ic_map_title_type_social);
			}
			//更新Popwindow并显示
			mapView.updateViewLayout(pop, layoutParams);
			pop.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * @param lat
	 * 初始化marker点击后的信息弹窗
	 */
	private void initPopView(LatLng lat) {
		// Called once from onMapLoaded; the bubble is added to the map view hidden and only shown
		// when updatePopWindow places it on a marker.
		pop=View.inflate(getActivity(), R.layout.dialog_map_top_info, null);
		nameDIV=pop.findViewById(R.id.tv_map_dialog_name);
		logoIV=pop.findViewById(R.id.iv_map_dialog_logo);
		detailDIV=pop.findViewById(R.id.tv_map_dialog_detail);
		gotoIV=pop.findViewById(R.id.iv_map_dialog_go);
		
		MapViewLayoutParams layoutParams=new MapViewLayoutParams.Builder()
	    .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
	    .position(lat)
	    .width(MapViewLayoutParams.WRAP_CONTENT)
	    .height(MapViewLayoutParams.WRAP_CONTENT)
	    .build();
		mapView.addView(pop, layoutParams);
		pop.setVisibility(View.INVISIBLE);
		//点击外部导航
		gotoIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击之后，将parent隐藏
				pop.setVisibility(View.INVISIBLE);
				if(twoDialog==null){
					twoDialog=new MapTwoButtonDialog(getActivity());
				}else{
					twoDialog=null;
					twoDialog=new MapTwoButtonDialog(getActivity());
				}
				twoDialog.initDialog("地理位置授权","允许http://map.baidu.com/访问你当前的地理位置信息？","取消","确认",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						twoDialog.onDismissDialog();
						goToReditect();
					}
				});
			}
		});
	}
	
	/**
	 * @param lat
	 * 在地图上添加本地位置图标
	 */
	private void addLocation(LatLng lat) {
		// The own-position marker uses zIndex 100, which updatePopWindow skips, so tapping it
		// opens no bubble.
		BitmapDescriptor bitmap=BitmapDescriptorFactory.fromResource(R.drawable.ic_map_dialog_location);
		OverlayOptions option = new MarkerOptions()
		.position(lat)
		.zIndex(100)
		.icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}
	/**
	 * 定位按钮的点击事件，获取经纬度数值
	 */
	private void onLocation(){
		// The bubble exists once the map has loaded (initPopView).
		if(pop!=null){
			pop.setVisibility(View.INVISIBLE);
		}
		//已有定位城市则重新定位，否则提示开启定位
		if(!TextUtils.isEmpty(WeApplication.getInstance().getCity())){
			locationManager.startLocation();
		}else{
			if(buttonDialog==null){
				buttonDialog=new MapOneButtonDialog(getActivity());
			}else{
				buttonDialog=null;
				buttonDialog=new MapOneButtonDialog(getActivity());
			}
			buttonDialog.initDialog("未获取定位", "请允许超级社保卡使用定位服务","确定",dialogLitener);
		}
	}
	
	
	/**
	 * 更改地图界面状态
	 * 移动视角，但是bound 没有更新，需按原范围大小重新计算
	 */
	private void changeStatusByHand(LatLng lat) {
		// Recentres on a point and fetches places without waiting for a map callback, building the
		// new box from the old one's size. The box is centred on hmPos, which callers set before
		// the call. Example: a box from latitude 39.90 to 39.93 gives latR 0.015; with hmPos at
		// latitude 40.00 the new box runs from 39.985 to 40.015, and longitude is done the same
		// way.
		mBaiduMap.clear();
		MapStatusUpdate mapstatusUpdatePoint = MapStatusUpdateFactory.newLatLng(lat);
		mBaiduMap.setMapStatus(mapstatusUpdatePoint); 
		// Before the map has loaded there is no range yet; onMapLoaded then asks for the new view.
		if(northEast==null){
			return;
		}
		//重新聚焦
		mapStatus=mBaiduMap.getMapStatus();
		//重新赋范围值
		double latR=(northEast.latitude-southWest.latitude)/2;
		double lonR=(northEast.longitude-southWest.longitude)/2;
		northEast=null;
		southWest=null;
		northEast=new LatLng(hmPos.latitude+latR, hmPos.longitude+lonR);
		southWest=new LatLng(hmPos.latitude-latR, hmPos.longitude-lonR);
		requestSearchInBounds(typeFlag);
		addLocation(hmPos);
	}
	
	
	
	/////////////////////////////////////////////////////////////////// 百度地图回调 ////////////////////////////////////////////////////////
	//地图加载完成回调接口
	private BaiduMap.OnMapLoadedCallback loadedCallback=new BaiduMap.OnMapLoadedCallback() {
		// First moment the visible bounds exist: the corners are stored, places are requested and
		// the bubble is built. With a known city the address field shows it and the own marker
		// comes with the search reply; otherwise only the own marker at the default position is
		// drawn now.
		@Override
		public void onMapLoaded() {
			//获取地图状态
			mapStatus=mBaiduMap.getMapStatus();
			//获取当前状态下可视范围
			mBounds=mapStatus.bound;
			southWest=mBounds.southwest;
			northEast=mBounds.northeast;
			//重新发包,获取地图标志点
			requestSearchInBounds(typeFlag);
			//初始化浏览气泡
			initPopView(southWest);
			//已定位则显示城市
			if(!TextUtils.isEmpty(WeApplication.getInstance().getCity())){
				addressTV.setText(WeApplication.getInstance().getCity());
			}else{
				//自定义样式添加在地图坐标上
				addLocation(hmPos);
			}
		}
	};
	//地图状态回显接口
	BaiduMap.OnMapStatusChangeListener statusChangeListener=new BaiduMap.OnMapStatusChangeListener() {
		//地图状态改变开始 回调函数
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
			// Markers are cleared when a pan or zoom starts and redrawn for the new box when it
			// ends.
			mBaiduMap.clear();
		}
		//地图状态改变结束 回调函数
		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			// The final bounds become the search box; the own marker is drawn again and the bubble
			// is hidden, since its marker may be gone.
			mBounds=mapStatus.bound;
			southWest=mBounds.southwest;
			northEast=mBounds.northeast;
			//发包标记
			requestSearchInBounds(typeFlag);
			//自定义样式添加在地图坐标上
			addLocation(hmPos);
			pop.setVisibility(View.INVISIBLE);
		}
		//地图状态改变中 回调函数
		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			
		}
		
	};
	//标志物点击回调接口
	BaiduMap.OnMarkerClickListener markListener=new BaiduMap.OnMarkerClickListener() {
		//重写地图 marker 点击回调事件
		@Override
		public boolean onMarkerClick(Marker marker) {
			// The tap is handed to updatePopWindow, and true marks it as handled.
			updatePopWindow(marker);
			return true;
		}
	};
	
	/**
	 * Each fix becomes the own position and recentres the map with a new search around it.
	 */
	private MapLocationManager.LocationObserver locationObserver=new MapLocationManager.LocationObserver() {
		@Override
		public void handle(String address, double latitude, double longitude) {
			hmPos=null;
			hmPos = new LatLng(latitude, longitude);
			changeStatusByHand(hmPos);
		}
	};
	
	//Dialog ok按钮
	private View.OnClickListener dialogLitener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			buttonDialog.onDismissDialog();
		}
	};
	
	/////////////////////////////////////////////////////  页面跳转 ////////////////////////////////////////
	
	private void goToReditect(){
		//判断是否安装百度地图 true-安装;false-没安装
		boolean flag=DeviceUtil.isAvilible(getActivity(), "com.baidu.BaiduMap");
		if(flag){
			goBaiduAPP();
		}else{
			goBaiduWeb();
		}
	}
	
	//跳转百度地图APP
	private void goBaiduAPP(){
		// Builds an intent URI for driving directions from the application's stored location and
		// address to destinateBean, with the city as region; a failure to parse or start it is
		// only logged.
		try {  
        	String url="";
        	if(TextUtils.isEmpty(WeApplication.getInstance().getCity())){
        		if(buttonDialog==null){
    				buttonDialog=new MapOneButtonDialog(getActivity());
    			}else{
    				buttonDialog=null;
    				buttonDialog=new MapOneButtonDialog(getActivity());
    			}
    			buttonDialog.initDialog("未获取定位", "请允许超级社保卡使用定位服务","确定",dialogLitener);
        	}else{
        		url="intent://map/direction?" +
        				"origin=latlng:"+WeApplication.getInstance().getLatitude()+","+ WeApplication.getInstance().getLongitude()+"|name:"+WeApplication.getInstance().getAddress()+"&"+   //起点
                        "destination=latlng:"+destinateBean.getLatlng().getLatitude()+","+destinateBean.getLatlng().getLongitude()+"|name:"+destinateBean.getDetailedAddress()+ //终点
                        "&mode=driving&" +          //导航路线方式
                        "region="+WeApplication.getInstance().getCity()+"" +           //所在城市
                        "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        	}
            Intent intent = Intent.getIntent(url);
            startActivity(intent);
        } catch (Exception e) {
                e.printStackTrace();
        }

	}
	//跳转百度地图H5
	private void goBaiduWeb(){
		//判断是否获取定位
		if(TextUtils.isEmpty(WeApplication.getInstance().getCity())){
			if(buttonDialog==null){
				buttonDialog=new MapOneButtonDialog(getActivity());
			}else{
				buttonDialog=null;
				buttonDialog=new MapOneButtonDialog(getActivity());
			}
			buttonDialog.initDialog("未获取定位", "请允许超级社保卡使用定位服务","确定",dialogLitener);
		}else{
			String uristr="http://api.map.baidu.com/direction?origin=name:"+WeApplication.getInstance().getAddress()+"|latlng:"+WeApplication.getInstance().getLatitude()+","+WeApplication.getInstance().getLongitude()+"&destination=name:"+destinateBean.getDetailedAddress()+"|latlng:"+destinateBean.getLatlng().getLatitude()+","+destinateBean.getLatlng().getLongitude()+"&mode=driving&region="+WeApplication.getInstance().getCity()+"&output=html&src=yourCompanyName|yourAppName";
			Uri uri=Uri.parse(uristr);
			Intent intent=new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	}
}
