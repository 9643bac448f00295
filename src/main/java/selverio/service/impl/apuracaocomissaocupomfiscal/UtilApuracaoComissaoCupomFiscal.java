/*
 * Works out each representative's commission as a percentage of its fiscal coupon plus NFC-e sales
 * in a date range, and builds the payable Titulo, with one attached management accounting entry,
 * that pays a representative a given amount. The package-private static entry points delegate to
 * private builders. Sales totals and representatives come from DAOs through CoreDAOFactory, and
 * the accounting entry comes from a helper taken from the Spring Context. Nothing is saved here;
 * callers receive unsaved objects.
 */
package selverio.service.impl.apuracaocomissaocupomfiscal;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemApuracaoComissaoCupomFiscal;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.Representante;
import selverio.model.vo.TipoDoc;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;

import contatocore.util.ContatoDateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

class UtilApuracaoComissaoCupomFiscal {

    /**
     * Written into the title's tipoPessoa field.
     */
    public static final short REPRESENTANTE = 2;
    /**
     * Written into the title's pagRec field.
     */
    public static final short DEBITO = 0;

    static Titulo gerarTituloRepresentanteApuracaoCupomFiscal(Representante representante, Double valorTitulo, Date dataInicial,
                                                              Date dataFinal, TipoDoc tipoDocFinanceiro, CarteiraCobranca carteiraCobranca) {
        return buildTituloInternal(representante, valorTitulo, dataInicial, dataFinal, tipoDocFinanceiro, carteiraCobranca);
    }

    static List<ItemApuracaoComissaoCupomFiscal> calcularApuracoesComissaoCupomFiscal(Date dataInicial, Date dataFinal, Empresa empresa) throws ExceptionService {
        return calcularApuracoesComissaoCupomFiscalInternal(dataInicial, dataFinal, empresa);
    }

    /**
     * Every date on the title is the current moment, so the period passed in shows up only in the
     * observation text. Empresa, pessoa and dataVencimento must be set before the accounting entry
     * is built, because buildLancamentoCtbGerencial reads those values back from the title. The
     * representative must be non-null, since its company, person and chart account are
     * dereferenced.
     */
    private static Titulo buildTituloInternal(Representante representante, Double valorTitulo, Date dataInicial,
                                              Date dataFinal, TipoDoc tipoDocFinanceiro, CarteiraCobranca carteiraCobranca) {
        Titulo titulo = new Titulo();
        titulo.setDataCadastro(new Date());
        titulo.setDataEmissao(new Date());
        titulo.setDataCompetencia(new Date());
        // Copies the competence date instead of calling new Date() again, so both fields hold the
        // same instant.
        titulo.setDataEntradaSaida(titulo.getDataCompetencia());
        titulo.setDataVencimento(new Date());
        titulo.setDataVencimentoBase(new Date());
        titulo.setEmpresa(representante.getEmpresa());
        titulo.setPagRec(DEBITO);
        titulo.setProvisao((short) 1);
        titulo.setTipoPessoa(REPRESENTANTE);
        titulo.setTipoDoc(tipoDocFinanceiro);
        titulo.setPessoa(representante.getPessoa());
        titulo.setClassificacaoPessoa(null);
        titulo.setPlanoConta(representante.getPlanoConta());
        titulo.setValor(valorTitulo);
        titulo.setCarteiraCobranca(carteiraCobranca);
        titulo.setLancCtbGerencial(buildLancamentoCtbGerencial(titulo, representante, valorTitulo));
        // Both period dates are formatted as yyyy/MM/dd, giving text such as "Comissão Rep.
        // <start> a <end>." with the period's own dates.
        titulo.setObservacao("Comissão Rep. " + ContatoDateUtil.dateToStr(dataInicial, "yyyy/MM/dd") + " a "
                + ContatoDateUtil.dateToStr(dataFinal, "yyyy/MM/dd") + ".");
        return titulo;
    }

    /**
     * Builds a single debit entry for the title's company and due date against the
     * representative's management chart account (planoContaGer). The entry reuses the title's
     * provisao flag and uses the full title value. Arrays.asList returns a fixed-size list, so
     * adding or removing entries from the returned list throws UnsupportedOperationException.
     */
    private static List<LancamentoCtbGerencial> buildLancamentoCtbGerencial(Titulo titulo, Representante representante, Double valorTitulo) {
        LancamentoCtbGerencial lancamento = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, new Date(), titulo.getDataVencimento(), EnumLancamentoCTBGerencial.DEBITO.getValue(), titulo.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(), "Lanc. por titulo(pagamento comissao rep.), para " + titulo.getPessoa().getNome(), representante.getPlanoContaGer(), titulo.getProvisao(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), null, valorTitulo, null);
        return Arrays.asList(lancamento);
    }

    /**
     * One item per representative of the given company, in DAO order, including those with no
     * sales in the period.
     */
    private static List<ItemApuracaoComissaoCupomFiscal> calcularApuracoesComissaoCupomFiscalInternal(Date dataInicial, Date dataFinal, Empresa empresa) throws ExceptionService {
        List<ItemApuracaoComissaoCupomFiscal> ret = new ArrayList<>();

        // Every representative is loaded and the company filter is applied in memory with equals.
        // A null empresa skips the filter and keeps every row.
        for (Representante representante : getRepresentantes()) {
            if (empresa != null && !empresa.equals(representante.getEmpresa())) {
                continue;
            }
            ret.add(buildItemApuracaoComissaoCupomFiscal(representante, dataInicial, dataFinal));
        }

        return ret;
    }

    /**
     * Wraps the DAO's ExceptionDatabase in an ExceptionService, so callers handle a single checked
     * exception type.
     */
    private static List<Representante> getRepresentantes() throws ExceptionService {
        try {
            return CoreDAOFactory.getInstance().getDAORepresentante().findAll();
        } catch (ExceptionDatabase ex) {
            throw new ExceptionService(ex);
        }
    }

    private static ItemApuracaoComissaoCupomFiscal buildItemApuracaoComissaoCupomFiscal(Representante representante, Date dataInicial, Date dataFinal) {
        ItemApuracaoComissaoCupomFiscal itemApuracaoComissaoCupomFiscal = new ItemApuracaoComissaoCupomFiscal();
        itemApuracaoComissaoCupomFiscal.setRepresentante(representante);
        // The representative's percentualComissao is used when present, and comissaoFaturamento
        // otherwise.
        itemApuracaoComissaoCupomFiscal.setPercComissao(
                representante.getPercentualComissao() != null
                        ? representante.getPercentualComissao()
                        : representante.getComissaoFaturamento()
        );

        Double valorCupom = getTotalVendasPeriodo(representante, dataInicial, dataFinal);
        Double valorNFCe = getTotalVendasPeriodoNFCe(representante, dataInicial, dataFinal);

        itemApuracaoComissaoCupomFiscal.setValorCupomFiscal(valorCupom);
        itemApuracaoComissaoCupomFiscal.setValorNFCe(valorNFCe);
        // Coupon and NFC-e totals are unboxed and added to form the period total.
        itemApuracaoComissaoCupomFiscal.setTotalVendasPeriodo(valorCupom + valorNFCe);
        // The percentage is stored as a whole number, so it is divided by 100. For example, coupon
        // 600 plus NFC-e 400 gives 1000, and at 5 percent the commission is 1000 × 0.05 = 50.
        itemApuracaoComissaoCupomFiscal.setValorComissao(
                itemApuracaoComissaoCupomFiscal.getTotalVendasPeriodo() *
                (itemApuracaoComissaoCupomFiscal.getPercComissao() / 100d)
        );

        return itemApuracaoComissaoCupomFiscal;
    }

    /**
     * The fiscal coupon sales total for the representative in the period, as the item DAO computes
     * it.
     */
    private static Double getTotalVendasPeriodo(Representante representante, Date dataInicial, Date dataFinal) {
        return CoreDAOFactory.getInstance().getDAOItemCupomFiscal().getTotalVendasPeriodo(representante, dataInicial, dataFinal);
    }

    /**
     * The NFC-e sales total for the representative in the period, from the NFC-e DAO.
     */
    private static Double getTotalVendasPeriodoNFCe(Representante representante, Date dataInicial, Date dataFinal) {
        return CoreDAOFactory.getInstance().getDAONFCe().getTotalVendasNFCePorRepresentanteAndPeriodo(representante, dataInicial, dataFinal);
    }
}
