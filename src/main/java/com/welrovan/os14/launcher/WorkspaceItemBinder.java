/*
 * Places item views into the cell grid of a launcher preview and computes week numbers from days.
 * addViewFromInfo reads position and span from an ItemInfo, turning hotseat order into cell
 * coordinates, and calls addViewToLayout, which picks the hotseat or screen CellLayout, prepares
 * layout params and adds the view. Both cast the WorkspaceLayoutManager to
 * LauncherPreviewRenderer, so other implementations throw ClassCastException.
 */
package com.welrovan.os14.launcher;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.os14.launcher.graphics.LauncherPreviewRenderer;
import com.welrovan.os14.launcher.util.MainThreadInitializedObject;
import datecontext.DateContext;
import dates.DateUtil;
import strings.StringUtils;
import weeks.WeekNumberProvider;

public final class WorkspaceItemBinder implements MainThreadInitializedObject.ObjectProvider , WeekNumberProvider
{
    public static void addViewToLayout( WorkspaceLayoutManager workspaceLayoutManager , View view , int idContainer , int screenId , int cellX , int cellY , int cellHSpan , int cellVSpan )
    {
        CellLayout cellLayout;
        CellLayout.LayoutParams layoutParams;
        // For container -100 a screen id the renderer cannot find is logged with a stack trace,
        // and the item is skipped.
        if ( idContainer == -100 && ( ( LauncherPreviewRenderer ) workspaceLayoutManager ).getScreenWithId( screenId ) == null )
        {
            Log.e( "Launcher.Workspace" , "Skipping child, screenId " + screenId + " not found" );
            new Throwable().printStackTrace();
            return;
        }
        // Ids in EXTRA_EMPTY_SCREEN_IDS are rejected with a RuntimeException, whatever the
        // container.
        if ( WorkspaceLayoutManager.EXTRA_EMPTY_SCREEN_IDS.contains( screenId ) )
        {
            throw new RuntimeException( android.support.v4.media.b_2.e( "Screen id should not be extra empty screen: " , screenId ) );
        }
        // Container -101 puts the view in the hotseat's current layout and hides folder labels;
        // every other container uses the screen with this id and shows them.
        if ( idContainer == -101 )
        {
            LauncherPreviewRenderer renderer = ( LauncherPreviewRenderer ) workspaceLayoutManager;
            cellLayout = renderer.getHotseat().getCurLayout();
            if ( view instanceof FolderIcon )
            {
                ( ( FolderIcon ) view).setTextVisible( false );
            }
        } else {
            if ( view instanceof FolderIcon )
            {
                ( ( FolderIcon ) view).setTextVisible( true );
            }
            LauncherPreviewRenderer renderer2 = ( LauncherPreviewRenderer ) workspaceLayoutManager;
            cellLayout = renderer2.getScreenWithId( screenId );
        }
        ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
        // Existing CellLayout.LayoutParams are reused and updated in place; absent or other params
        // are replaced by new ones.
        if ( layoutParams2 == null || !( layoutParams2 instanceof CellLayout.LayoutParams ) )
        {
            layoutParams = new CellLayout.LayoutParams( cellX , cellY , cellHSpan , cellVSpan );
        } else {
            layoutParams = ( CellLayout.LayoutParams ) layoutParams2;
            layoutParams.cellX = cellX;
            layoutParams.cellY = cellY;
            layoutParams.cellHSpan = cellHSpan;
            layoutParams.cellVSpan = cellVSpan;
        }
        // Only when both spans are negative is the view freed from grid alignment.
        if ( cellHSpan < 0 && cellVSpan < 0 )
        {
            layoutParams.isLockedToGrid = false;
        }
        // The child id is the ItemInfo id from the view's tag, cast to int, and the last argument
        // is false only for Folder views. A failed add is just logged and setup continues.
        if ( ! cellLayout.addViewToCellLayout( view , -1 , ( int ) ( ( ItemInfo ) view.getTag() ).id , layoutParams , ! ( view instanceof Folder ) ) )
        {
            Log.e( "Launcher.Workspace" , StringUtils.newBuilder( "Failed to add to item at (" ).append( layoutParams.cellX ).append( "," ).append( layoutParams.cellY ).append( ") to CellLayout" ).toString() );
        }
        view.setHapticFeedbackEnabled( false );
        workspaceLayoutManager.getClass();
        view.setOnLongClickListener( null );
        if ( view instanceof DropTarget )
        {
            DropTarget dropTarget = ( DropTarget ) view;
        }

    }

    public static void addViewFromInfo( WorkspaceLayoutManager workspaceLayoutManager , View view , ItemInfo itemInfo )
    {
        int cellX = itemInfo.cellX;
        int cellY = itemInfo.cellY;
        // Example: a hotseat item with screenId 3 uses order 3, taking its cell from
        // Hotseat.getCellXFromOrder(3) and the hotseat's getCellYFromOrder(3), so the stored cellX
        // and cellY are ignored.
        if ( itemInfo.container == -101L )
        {
            // Hotseat items store their order in screenId
            int order = ( int ) itemInfo.screenId;
            LauncherPreviewRenderer renderer = ( LauncherPreviewRenderer ) workspaceLayoutManager;
            renderer.getHotseat().getClass();
            cellX = Hotseat.getCellXFromOrder( order );
            LauncherPreviewRenderer renderer2 = ( LauncherPreviewRenderer ) workspaceLayoutManager;
            cellY = renderer2.getHotseat().getCellYFromOrder( order );
        }
        int idContainer = ( int ) itemInfo.container;
        int screenId = ( int ) itemInfo.screenId;
        int spanX = itemInfo.spanX;
        int spanY = itemInfo.spanY;
        LauncherPreviewRenderer renderer3 = ( LauncherPreviewRenderer ) workspaceLayoutManager;
        renderer3.getClass();
        addViewToLayout( renderer3 , view , idContainer , screenId , cellX , cellY , spanX , spanY );
    }

    /**
     * Example: days 1 to 7 give week 1, and day 8 gives (8 - 1) / 7 + 1 = 2 by integer division;
     * dateContext is not used.
     */
    @Override
    public Integer weekNumber( Long l , DateContext dateContext )
    {
        // 1-based week index from the day number
        return ( DateUtil.getDay(l) - 1 ) / 7 + 1;
    }
}
