/*
 * Gives public entry points for generating own invoices from several sources. Each method builds a
 * fresh helper with the given configuration and returns its result, so no state is kept between
 * calls. A pre-billing record or a purchase/sales return yields one note, and a stock-accuracy
 * record yields a list of notes for either losses or entries.
 */
package selverio.utilities.impl.geracaonfpropria;

import selverio.model.vo.ApuracidadeEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.PreFaturamentoNF;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDadosRuntime;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODevolucaoComprasVendas;

import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtility;

public class UtilityGeracaoNFPropria extends CoreUtility {

    public NotaFiscalPropria gerarNotaFiscal(PreFaturamentoNF preFat, OpcoesFaturamento opFat, OpcoesFinanceiras opFin, EmpresaContabilidade emCont, EmpresaFinanceiro empFin, OpcoesContabeis opCont, OpcoesEstoque opcoesEstoque, Usuario usuario, OpcoesImpostosEmp opImpostos) throws ExceptionService {
        // The company accounting and company financial arguments arrive here as emCont, empFin but
        // are passed to the constructor in the order empFin, emCont, matching its parameters.
        return new AuxGerarNFPreFaturamentoNF(preFat, opFat, opFin, empFin, emCont, opCont, opcoesEstoque, usuario, opImpostos).buildNF();
    }

    public List<NotaFiscalPropria> gerarNotaFiscalAcuracidadePerda(ApuracidadeEstoque preFat, OpcoesFaturamento opFat, OpcoesFinanceiras opFin, EmpresaContabilidade emCont, EmpresaFinanceiro empFin, OpcoesContabeis opCont, OpcoesImpostosEmp opImpostos) throws ExceptionService {
        // Losses and entries use the same helper constructor and differ only in which
        // list-building method is called.
        return new AuxGerarNFAcuracidadeEstoque(preFat, opFat, opFin, empFin, emCont, opCont, opImpostos).createListNotasPerdas();
    }

    public List<NotaFiscalPropria> gerarNotaFiscalAcuracidadeEntrada(ApuracidadeEstoque preFat, OpcoesFaturamento opFat, OpcoesFinanceiras opFin, EmpresaContabilidade emCont, EmpresaFinanceiro empFin, OpcoesContabeis opCont, OpcoesImpostosEmp opImpostos) throws ExceptionService {
        return new AuxGerarNFAcuracidadeEstoque(preFat, opFat, opFin, empFin, emCont, opCont, opImpostos).createListNotasEntrada();
    }

    public NotaFiscalPropria gerarNotaFiscal(VODevolucaoComprasVendas voDevolucao, OpcoesFaturamento opFat, OpcoesFinanceiras opFin, EmpresaContabilidade emCont, EmpresaFinanceiro empFin, OpcoesContabeis opCont, OpcoesEstoque opcoesEstoque, Usuario usuario, Empresa empresa, OpcoesImpostosEmp opImpostos) throws ExceptionService, ExceptionInvalidData, ExceptionValidacaoDadosRuntime, ExceptionReflection {
        // This overload is chosen by the type of the first argument and also needs an explicit
        // company. It declares the helper's extra checked exceptions, which reach the caller
        // unwrapped.
        return new AuxGerarNFDevolucaoVendas(voDevolucao, opFat, opFin, empFin, emCont, opCont, opcoesEstoque, usuario, empresa, opImpostos).buildNF();
    }

}
