/*
 * Recomputes an IPI assessment in place: calcularValores passes the period, the assessment type
 * and the company to the IPI assessment service, then reads debit, credit, prior balance,
 * generated adjustments and grouped data from the map it returns. It then writes totals and
 * balances back onto the same object. The generated adjustments must replace the old ones before
 * the adjustment sums are taken, because getValorOutrosDebitos reads the object's own adjustment
 * list.
 */
package selverio.utilities.impl.apuracaoipi;

import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoIPI;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

public class UtilityApuracaoIPI extends CoreUtilityFactory {

    public ApuracaoIPI calcularValores(ApuracaoIPI vo) throws ExceptionService {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataIn", vo.getDataInicial());
        r.setAttribute("dataFim", vo.getDataFinal());
        r.setAttribute("tpApuracao", vo.getTipoApuracao());
        r.setAttribute("empresa", vo.getEmpresa());
        HashMap h = (HashMap) CoreServiceFactory.getServiceApuracaoIpi().execute(r, "calcularValoresIpi");
        Double valorDebito = (Double) h.get("valorDebito");
        Double valorCredito = (Double) h.get("valorCredito");
        Double valorSaldoAnt = (Double) h.get("valorSaldoAnt");
        List<AjusteApuracaoIpi> ajustesDebitos = (List<AjusteApuracaoIpi>) h.get("ajustesDebitos");
        List<AjusteApuracaoIpi> ajustesCreditos = (List<AjusteApuracaoIpi>) h.get("ajustesCreditos");
        setAndDeleteAjustesAntigos(vo, ajustesDebitos, ajustesCreditos);
        // This runs after setAndDeleteAjustesAntigos, so the sums see the regenerated adjustments
        // plus the kept manual ones. Type 0 is summed as other debits and type 1 as other credits.
        Double outrosDebitos = this.getValorOutrosDebitos((short) 0, vo);
        Double outrosCreditos = this.getValorOutrosDebitos((short) 1, vo);
        Double saldoCredAntSis = vo.getSaldoCredorAntOutSis();
        // A positive balance taken from another system replaces the service's prior balance. A
        // null, zero or negative value keeps the service value.
        if (saldoCredAntSis != null && saldoCredAntSis > 0.0) {
            valorSaldoAnt = saldoCredAntSis;
        }
        Double estornoCreditos = vo.getVrEstornoCredito();
        Double estornoDebitos = vo.getVrEstornoDebito();

        //Soma os Valores
        Double vlrTotalDeb = valorDebito + outrosDebitos + estornoCreditos;
        Double vlrTotalCred = valorCredito + outrosCreditos + estornoDebitos;
        //Calcura o Saldo a Recolher
        Double saldoCredor = 0.0;
        Double saldoDevedor = 0.0;
        // Example: prior balance 100, credits 50 and debits 200 give -50, so saldoDevedor is 50
        // and saldoCredor is 0. A saldo of exactly 0 also takes the else branch and leaves both at
        // 0.
        Double saldo = (valorSaldoAnt + vlrTotalCred) - vlrTotalDeb;
        if (saldo > 0) {
            saldoCredor = saldo;
        } else {
            saldoDevedor = Math.abs(saldo);
        }
        vo.setVrOutroDebito(outrosDebitos);
        vo.setVrOutroCredito(outrosCreditos);
        vo.setVrCredito(valorCredito);
        vo.setVrDebito(valorDebito);
        vo.setVrTotalDedito(vlrTotalDeb);
        vo.setVrTotalCredito(vlrTotalCred);
        vo.setSaldoCreditoAnterior(valorSaldoAnt);
        vo.setSaldoDevedor(saldoDevedor);
        vo.setSaldoCredor(saldoCredor);
        //Estorno
        vo.setVrEstornoCredito(estornoCreditos);
        vo.setVrEstornoDebito(estornoDebitos);

        vo.setAgrupamentoValorIpi((List) h.get("dados"));
        return vo;
    }

    /**
     * Sums valorAjuste over every adjustment whose tipoAjuste equals tipo. It returns 0.0 when
     * nothing matches or the list is empty.
     */
    private Double getValorOutrosDebitos(Short tipo, ApuracaoIPI vo) {
        Double valor = 0.0;
        for (Object o : vo.getAjustesApuracaoIpi()) {
            AjusteApuracaoIpi a = (AjusteApuracaoIpi) o;
            if (a.getTipoAjuste().shortValue() == tipo) {
                valor += a.getValorAjuste();
            }
        }
        return valor;
    }

    /**
     * Keeps only the adjustments whose gerado is 0, then rebuilds the list as service credits,
     * then service debits, then those kept ones. Earlier generated adjustments are therefore
     * dropped on every recalculation.
     */
    private void setAndDeleteAjustesAntigos(ApuracaoIPI vo, List<AjusteApuracaoIpi> ajustesDebitos, List<AjusteApuracaoIpi> ajustesCreditos) {
        List manuais = new ArrayList<>();
        for (AjusteApuracaoIpi a : vo.getAjustesApuracaoIpi()) {
            if (ToolMethods.isEquals(a.getGerado(), (short) 0)) {
                manuais.add(a);
            }
        }
        // The old list is emptied before a fresh ArrayList is set, so any other holder of the
        // previous list also sees it empty.
        vo.getAjustesApuracaoIpi().clear();
        vo.setAjustesApuracaoIpi(new ArrayList<>());
        vo.getAjustesApuracaoIpi().addAll(ajustesCreditos);
        vo.getAjustesApuracaoIpi().addAll(ajustesDebitos);
        vo.getAjustesApuracaoIpi().addAll(manuais);
    }

}
