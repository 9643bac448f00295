/*
 * Entry points for generating third-party invoices. Each public method hands its options to a
 * dedicated builder and calls buildNF on it. One handles a transport duplicate item; the other
 * handles a purchase or sale return and returns the invoice that was built.
 */
package selverio.utilities.impl.geracaonfterceiros;

import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.ItemDuplicataTransporte;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODevolucaoComprasVendas;

import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtility;

public class UtilityGeracaoNFTerceiros extends CoreUtility {
    
    /**
     * Returns nothing; the builder does all the work. The builder takes the financial company
     * before the accounting company, the reverse of this method's parameter order.
     */
    public void gerarNFTerceirosItemDupTransporte(ItemDuplicataTransporte item, OpcoesFinanceiras opFin, EmpresaContabilidade empCont, EmpresaFinanceiro empFin, OpcoesContabeis opCont, OpcoesCompraSuprimentos opCompraSup, OpcoesEstoque opcoesEstoque, Usuario usuario, OpcoesImpostosEmp opImpostos) throws ExceptionService, ExceptionInvalidData, ExceptionBase, ExceptionCFOPNotFound{
        new AuxGeracaoNFTercItemDupTransporte(item, opFin, empFin, empCont, opCont, opCompraSup, opcoesEstoque, usuario, opImpostos).buildNF();        
    }    
    
    /**
     * Returns the invoice built from the return data. The financial and accounting companies are
     * passed to the builder in swapped order.
     */
    public NotaFiscalTerceiros gerarNotaFiscal(VODevolucaoComprasVendas voDevolucaoComprasVendas, OpcoesFinanceiras opcaoFinanceira, EmpresaContabilidade empresaContabil, EmpresaFinanceiro empresaFinanceiro, OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoesCompraSuprimentos, OpcoesEstoque opcoesEstoque, Usuario usuario, OpcoesImpostosEmp opImpostos) throws ExceptionService {
        return new AuxGeracaoNFTercDevolucaoVendas(voDevolucaoComprasVendas, opcaoFinanceira, empresaFinanceiro, empresaContabil, opcoesContabeis, opcoesCompraSuprimentos, opcoesEstoque, usuario, opImpostos).buildNF();
    }    
    
}
