/*
 * Builds material write-off records for a date range and company. It loads the non-cancelled items
 * of closed orders whose product has a grade formula. It then merges the items by GradeCor into
 * one BaixaMateriaisPedComItem per variant, adding up their quantities. Each record also gets the
 * first active grade formula of its variant.
 */
package selverio.service.impl.pedidocomercio2;

import selverio.model.vo.BaixaMateriaisPedComItem;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeFormulaProduto;
import selverio.model.vo.ItemPedidoComercio;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import org.hibernate.Query;

class UtilGerarBaixaMateriais{
    
    /**
     * The result is not saved here; records and items are only linked in memory, and the caller
     * must persist them.
     */
    List gerarBaixasMateriais(Date dataInicial, Date dataFinal, Empresa empresa) throws ExceptionService{
        List<ItemPedidoComercio> itensPedidoComercio = getItensPedidoComercio(dataInicial, dataFinal, empresa);
        List<BaixaMateriaisPedComItem> ret = new ArrayList<>();
        for (ItemPedidoComercio item : itensPedidoComercio) {
            // Detaching the item keeps the later setBaixaMateriaisItem change from being written
            // by a flush of this session.
            CoreBdUtil.getInstance().getSession().evict(item);
            BaixaMateriaisPedComItem found = null;
            // This is a linear search using GradeCor.equals, so cost grows with the number of
            // items times the number of distinct variants.
            for (BaixaMateriaisPedComItem baixa : ret) {                
                if(baixa.getGradeCor().equals(item.getGradeCor())){
                    found = baixa;
                    break;
                }
            }
            if(found==null){
                found = new BaixaMateriaisPedComItem();
                found.setGradeCor(item.getGradeCor());
                found.setGradeFormulaProduto(getFirstGradeFormulaProduto(found.getGradeCor()));
                ret.add(found);
            }            
            item.setBaixaMateriaisItem(found);
            // Two items of one variant with totals 2 and 3 add 2, then 3, to the same record's
            // quantity.
            found.setQuantidade(found.getQuantidade() + item.getQuantidadeTotal());            
            found.getItemPedidoComercio().add(item);
        }        
       return ret;        
    }
    
    private List getItensPedidoComercio(Date dataInicial, Date dataFinal, Empresa empresa) {
        // BETWEEN includes both bounds on the date-only cast. The exists test matches any grade of
        // the item's product, not its own GradeCor, so getFirstGradeFormulaProduto may still find
        // nothing for that variant.
        String st = "select i from ItemPedidoComercio i inner join i.pedidoComercio p where cast(p.dataEmissao as date) between :dataInicial and :dataFinal and p.empresa = :empresa and exists(select gf.identificador from GradeFormulaProduto gf inner join gf.gradeCor gc inner join gc.produtoGrade pg where pg.produto = i.produto) and (i.itemCancelado is null or i.itemCancelado<>:sim) and p.statusPedido = :fechado";
        Query query = CoreBdUtil.getInstance().getSession().createQuery(st);
        query.setShort("sim", (short) 1);
        query.setShort("fechado", (short) 1);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        query.setEntity("empresa", empresa);
        return query.list();
    }

    private GradeFormulaProduto getFirstGradeFormulaProduto(GradeCor gradeCor) throws ExceptionService{
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("gradeCor", gradeCor);
        List found = (List) CoreServiceFactory.getServiceGradeFormulaProduto().execute(cq, "findGradeFormulaAtivos");
        // Returns null when no active formula exists; otherwise the first element, in whatever
        // order the service returns.
        if(found.isEmpty()){
            return null;
        }
        return (GradeFormulaProduto) found.get(0);
    }   
}
