/*
 * Turns the opening stock entries held on the SpedPisCofins into F150 records. Each record copies
 * one entry's rates, CST codes, stock values and credits, and carries the entry's account as a
 * Reg500 built by getPlanoConta. getRegistrosBlocoF150 wraps the list in a new BlocoF.
 * isEstabelecimentoDoArquivo is package-visible because the F700 builder applies the same
 * establishment check.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocof;

import selverio.model.vo.EstoqueAberturaSpedPisCofins;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedPisCofins;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF150;

/**
 * Builds the F150 part of block F (credit on opening stock) from the opening stock entries kept
 * on the SpedPisCofins. The entries belong to the file's own company, so they are listed only for
 * the establishment whose CNPJ is that company's; the other establishments get none.
 */
public class UtilBDBlocoF150 {

    /**
     * The F150 list set here is never null: it is empty when the SpedPisCofins has no entries or
     * the CNPJ belongs to another establishment.
     */
    public BlocoF getRegistrosBlocoF150(SpedPisCofins vo, String cnpjEmpresa) {
        BlocoF f = new BlocoF();
        f.setRegistrosF150(getRegBlocoF150(vo, cnpjEmpresa));
        return f;
    }

    private List<RegF150> getRegBlocoF150(SpedPisCofins vo, String cnpjEmpresa) {
        List<RegF150> dados = new ArrayList<RegF150>();
        // A null entry list counts as empty, and the establishment check only runs when entries
        // exist.
        if (vo.getRegistrosF150() == null || !isEstabelecimentoDoArquivo(vo, cnpjEmpresa)) {
            return dados;
        }
        for (EstoqueAberturaSpedPisCofins e : vo.getRegistrosF150()) {
            RegF150 r = new RegF150();
            r.setAliquotaCofins(e.getAliqCofins());
            r.setAliquotaPis(e.getAliqPis());
            // Both CST objects are dereferenced without a check, so an entry missing either CST
            // throws NullPointerException.
            r.setCodIncidenciaCofins(e.getCstCofins().getCodigo());
            r.setCodIncidenciaPis(e.getCstPis().getCodigo());
            // Nature of the credit base 18: credit on opening stock.
            r.setCodNatBcCredito("18");
            r.setDescricaoEstoque(e.getDescEst());
            r.setParcelaEstoqueImp(e.getEstImp());
            r.setValorBcEstoque(e.getVrBcEst());
            r.setValorBcMensalEstoque(e.getVrBcMenEst());
            r.setValorCredCofins(e.getVrCredCofins());
            r.setValorCredPis(e.getVrCredPis());
            r.setValorTotalEstoque(e.getVrTotEst());
            r.setPlanoConta(getPlanoConta(e.getPlanoConta()));
            dados.add(r);
        }
        return dados;
    }

    /**
     * Returns true when the company, its person, its complement or its CNPJ is missing, so
     * incomplete data lets the entries through for every establishment. Otherwise the CNPJs must
     * be equal as exact strings, with no formatting removed.
     */
    static boolean isEstabelecimentoDoArquivo(SpedPisCofins vo, String cnpjEmpresa) {
        if (vo.getEmpresa() == null || vo.getEmpresa().getPessoa() == null
                || vo.getEmpresa().getPessoa().getComplemento() == null) {
            return true;
        }
        String cnpj = vo.getEmpresa().getPessoa().getComplemento().getCnpj();
        return cnpj == null || cnpj.equals(cnpjEmpresa);
    }

    /**
     * Returns null when the entry has no account. The SPED nature code stays unset when the
     * account has no operation nature.
     */
    private Reg500 getPlanoConta(PlanoConta pc) {
        if (pc == null) {
            return null;
        }
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setDataInclusao(pc.getDataCadastro());
        r.setMarca(pc.getMarca());
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNaturezaContaSped(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }
}
