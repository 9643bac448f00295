package selverio.utilities.impl.nfse;

import selverio.model.vo.ItemServicoRPS;
import selverio.model.vo.ItemServicoRPSRPS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UtilityRpsNFSe {

    /**
     * Returns null for a null item, but also fails if the item already has an entry in
     * itemServRPS, since buildItens then returns an empty list.
     */
    public ItemServicoRPSRPS buildItem(final ItemServicoRPS item, List<ItemServicoRPSRPS> itemServRPS) {
        if (item == null) {
            return null;
        }
        List<ItemServicoRPSRPS> aux = buildItens(Arrays.asList(item), itemServRPS);
        return aux.get(0);
    }

    public ItemServicoRPSRPS buildItem(final ItemServicoRPS item) {
        if (item == null) {
            return null;
        }
        List<ItemServicoRPSRPS> aux = buildItens(Arrays.asList(item), new ArrayList<>());
        return aux.get(0);
    }

    /**
     * Wraps each item in a new link that copies its seven tax incidence flags. Items already
     * linked in itemServRPS are skipped, compared by equals on the wrapped item. The result holds
     * only the new links; itemServRPS is not modified.
     */
    public List<ItemServicoRPSRPS> buildItens(List<ItemServicoRPS> itens, List<ItemServicoRPSRPS> itemServRPS) {
        final List<ItemServicoRPSRPS> aux = new ArrayList<>();
        for (ItemServicoRPS item : itens) {
            boolean found = itemServRPS.stream().anyMatch(it -> (it.getItemServicoRPS().equals(item)));
            if (!found) {
                ItemServicoRPSRPS newI = new ItemServicoRPSRPS();
                newI.setIncidirCSLL(item.getIncidirCSLL());
                newI.setIncidirCofins(item.getIncidirCofins());
                newI.setIncidirIR(item.getIncidirIR());
                newI.setIncidirISS(item.getIncidirISS());
                newI.setIncidirInss(item.getIncidirInss());
                newI.setIncidirPis(item.getIncidirPis());
                newI.setIncidirOutros(item.getIncidirOutros());
                newI.setItemServicoRPS(item);
                aux.add(newI);
            }
        }
        return aux;
    }

}
