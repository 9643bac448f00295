package selverio.service.impl.spedfiscal.versao006;
import selverio.model.vo.ObservacaoEstNota;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.PlanoConta;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao006.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao006.model2.Reg150;
import selverio.service.impl.spedfiscal.versao006.model2.Reg500;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD500;
import selverio.tools.DateUtil;

// Writer for the SPED fiscal version 006 output: writes the C and D record families
// (notes, cupons, ledger adjustments and communication notes) and collects the
// participants and observations they reference.
public class SpedWritter006 {

    private SpedFormat006 form = new SpedFormat006();
    private String versao = "006";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    
    private String VERSAO_005 = "006";    
    

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    
    /**
     * A null list writes nothing. Each cupon line is followed by its items, and every line adds
     * one to the counter under its record code.
     */
    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        if(cupons != null){
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append(separator+"C460");
                p.append(separator+c.getCodModDocFiscal());
                // A cancelado value of 0 writes a normal cupon with situation "00" and its items.
                // Any other value writes situation "02" with only the number, padding the
                // remaining fields with empty separators so the record keeps the same field count.
                if(c.getCancelado() == 0){
                    p.append(separator+"00");
                    p.append(separator+c.getNumeroDoc().toString());
                    p.append(separator+ form.formatDate(c.getDataEmissao()));
                    p.append(separator+form.formatNumber(c.getValorTotal(),2));                
                    if(c.getValorPis() != null) p.append(separator+form.formatNumber(c.getValorPis(),2)); else p.append(separator+form.formatNumber(0.0, 2));
                    if(c.getValorCofins() != null) p.append(separator+form.formatNumber(c.getValorCofins(),2)); else p.append(separator+form.formatNumber(0.0, 2));
                    // A buyer document is written only when it is trimmed to 11 or 14 characters
                    // and is not all zeros; otherwise the field is left empty. The zero comparison
                    // uses the untrimmed value, while the length test uses the trimmed one.
                    if((c.getCpfCnpj() != null) && ((c.getCpfCnpj().trim().length() == 14) || (c.getCpfCnpj().trim().length() == 11)) && ((!c.getCpfCnpj().equals("00000000000")) && (!c.getCpfCnpj().equals("00000000000000")))) p.append(separator+c.getCpfCnpj());
                    else p.append(separator);
                    if(c.getNomeCliente() != null){
                        p.append(separator+ form.formatString(c.getNomeCliente(), 60));
                    }else{
                        p.append(separator);
                    }
                    p.append(separator+endOfRegister);
                    writterReg470(p, c.getItensCupom());
                }else{
                    p.append(separator+"02");
                    p.append(separator+c.getNumeroDoc().toString());
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator+endOfRegister);
                }
                cont.soma1("C460");
            }
        }
    }

    /**
     * Quantity is formatted with 3 decimals, while values and rates use 2.
     */
    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        if(itens != null){
            for (Object o : itens) {
                RegC470 r = (RegC470) o;
                p.append(separator+"C470");
                p.append(separator+r.getCodItem().toString());
                p.append(separator+form.formatNumber(r.getQuantidade(), 3));
                // This empty field keeps the column positions. Removing it would shift the unit
                // and all later fields.
                p.append(separator);
                p.append(separator+r.getUnidMedida());
                p.append(separator+form.formatNumber(r.getValorItem(), 2));
                p.append(separator+r.getIncidenciaIcms());
                p.append(separator+form.formatStringClear(r.getCfop()));
                // A null or non-positive rate is written as "0", while PIS and COFINS are left
                // empty in the same case. Because the fields differ, the branches are not
                // interchangeable.
                if((r.getAliquotaIcms() != null) && (r.getAliquotaIcms() > 0.00)) p.append(separator+form.formatNumber(r.getAliquotaIcms(), 2)); else p.append(separator+"0");
                if((r.getValorPis() != null) && (r.getValorPis() > 0.00)) p.append(separator+form.formatNumber(r.getValorPis(),2)); else p.append(separator);
                if((r.getValorCofins() != null) && (r.getValorCofins() > 0.00)) p.append(separator+form.formatNumber(r.getValorCofins(),2)); else p.append(separator);
                p.append(separator+endOfRegister);
                cont.soma1("C470");
            }
        }
    }

    
    /**
     * The last field is always empty. A null list writes nothing.
     */
    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais){
        if(livrosFiscais != null){
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;                
                p.append(separator+"C490");
                p.append(separator+r.getIncidenciaIcms());
                p.append(separator+form.formatStringClear(r.getCfop()));
                // For these incidence codes, aliquota, base and ICMS value are written as "0" and
                // only the operation value is kept. Every other code writes all four amounts from
                // the record.
                if((r.getIncidenciaIcms().equals("030")) || (r.getIncidenciaIcms().equals("130")) || (r.getIncidenciaIcms().equals("230")) || (r.getIncidenciaIcms().equals("040")) 
                    || (r.getIncidenciaIcms().equals("140")) || (r.getIncidenciaIcms().equals("240")) || (r.getIncidenciaIcms().equals("041")) || (r.getIncidenciaIcms().equals("141"))
                    || (r.getIncidenciaIcms().equals("241")) || (r.getIncidenciaIcms().equals("050")) || (r.getIncidenciaIcms().equals("150")) || (r.getIncidenciaIcms().equals("250"))
                    || (r.getIncidenciaIcms().equals("060")) || (r.getIncidenciaIcms().equals("160")) || (r.getIncidenciaIcms().equals("260"))){
                    p.append(separator+"0");
                    p.append(separator+form.formatNumber(r.getValorOperacao(),2));
                    p.append(separator+"0");
                    p.append(separator+"0");
                }else{
                    p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
                    p.append(separator+form.formatNumber(r.getValorOperacao(),2));
                    p.append(separator+form.formatNumber(r.getBcCalculoIcms(),2));
                    p.append(separator+form.formatNumber(r.getValorIcms(),2));
                }
                p.append(separator);
                p.append(separator+endOfRegister);
                cont.soma1("C490");
            }
        }
    }    

    /**
     * The list must not be null. One C190 line is written per entry, all amounts with 2 decimals.
     */
    private void writterC190(PrintWriter p, List<RegC190> regC190) {
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            p.append(separator+"C190");
            p.append(separator+form.clearString(r.getIncidenciaIcms()));
            p.append(separator+form.clearString(r.getCfop()));
            p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
            p.append(separator+form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator+form.formatNumber(r.getBcCalculoIcms(),2));
            p.append(separator+form.formatNumber(r.getValorIcms(),2));
            p.append(separator+form.formatNumber(r.getBcCalculoIcmsSt(),2));
            p.append(separator+form.formatNumber(r.getValorIcmsST(),2));
            p.append(separator+form.formatNumber(r.getValorNaoTribIcms(),2));
            p.append(separator+form.formatNumber(r.getValorIpi(),2));
            // Observation code is optional. When it is absent, an empty field is written.
            if(r.getObservacoesLv() != null){
                p.append(separator+form.formatNumberLong(r.getObservacoesLv()));                
            }else{
                p.append(separator);
            }
            p.append(separator+endOfRegister);
            cont.soma1("C190");
        }
    }
    
    /**
     * Walks the C190 entries only to reach their C195 children. Nothing is written for a C190
     * entry that has no children.
     */
    private void writterC195( PrintWriter p, List<RegC190> regC190) {        
        
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            // Each C195 is followed directly by its own C197 adjustments, so the children stay
            // under their parent. A null C195 or adjustment list would raise an exception here.
            for (RegC195 aux : r.getRegC195()) {
                p.append(separator+"C195");
                p.append(separator+form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                p.append(separator+aux.getTextoObs());
                p.append(separator+endOfRegister);
                cont.soma1("C195");
                writterC197(p, aux.getAjustesLvFiscal());
            }
        }
        
    }
    
    private void writterC197(PrintWriter p, List<RegC197> outras) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            p.append(separator+"C197");
            p.append(separator+r.getCodTipoAjusteApIcms());
            p.append(separator+r.getDescricaoComp());
            // When the product id is null, no separator is written, so that field is dropped and
            // the following amounts move one column left rather than being left empty. D197 does
            // the same.
            if (r.getIdProduto() != null) 
                p.append(separator+form.clearString(r.getIdProduto().toString()));
            p.append(separator+form.formatNumber(r.getVlrBCIcmsIcmsST(),2));
            p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
            p.append(separator+form.formatNumber(r.getVlrIcmsIcmsST(),2));
            p.append(separator+form.formatNumber(r.getVlrOutros(),2));
            p.append(separator+endOfRegister);
            cont.soma1("C197");
        }
    }
    
    private void writterD195( PrintWriter p, List<RegD190> regD190) {        
        
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            // Unlike C195, a null D195 list is skipped. The adjustment list inside each D195 must
            // still be non-null.
            if(r.getRegD195() != null){
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator+"D195");
                    p.append(separator+form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    p.append(separator+aux.getTextoObs());
                    p.append(separator+endOfRegister);
                    cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
        
    }
    
    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator+"D197");
            p.append(separator+r.getCodTipoAjusteApIcms());
            p.append(separator+r.getDescricaoComp());
            // As in C197, a null product id removes this field from the line instead of leaving it
            // empty.
            if (r.getIdProduto() != null) 
                p.append(separator+form.clearString(r.getIdProduto().toString()));
            p.append(separator+form.formatNumber(r.getVlrBCIcmsIcmsST(),2));
            p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
            p.append(separator+form.formatNumber(r.getVlrIcmsIcmsST(),2));
            p.append(separator+form.formatNumber(r.getVlrOutros(),2));
            p.append(separator+endOfRegister);
            cont.soma1("D197");
        }
    }
    
     /**
      * Writes a C100 line for a third-party note. The "1" in the third field marks it as issued by
      * a third party.
      */
     private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator+"C100");
        p.append(separator+String.valueOf(r.getEntSaiNatOP()));
        p.append(separator+String.valueOf(1));//1-terceiros
        // participant code is left empty for cancelled or unused documents
        if(!docCancInut){
            p.append(separator+form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        }else {
            p.append(separator);
        }
        p.append(separator+form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator+form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator+form.formatStringClear(r.getSerie(), 3));
        p.append(separator+form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // With the versao and VERSAO_005 values as set on this class, this branch is reached only
        // when the situation code equals both "02" and "03" at once, so in practice the else-if
        // below decides whether the 44-character key is written.
        if(versao.equalsIgnoreCase(VERSAO_005) && r.getCodSituacaoDoc().equalsIgnoreCase("02") && r.getCodSituacaoDoc().equalsIgnoreCase("03")){
            if(r.getChaveNFe().length() == 44) p.append(separator+form.formatStringClear(r.getChaveNFe(), 44));
            else p.append(separator);
        }else if(!docCancInut){
            // An access key is written only when it is exactly 44 characters; any other length
            // leaves the field empty. A null key would raise an exception.
            if(r.getChaveNFe().length() == 44) p.append(separator+form.formatStringClear(r.getChaveNFe(), 44));
            else p.append(separator);
        }else {
            p.append(separator);
        }
        if(!docCancInut){
            p.append(separator+form.formatDate(r.getDataEmissao()));
            p.append(separator+form.formatDate(r.getDataEntSaida()));
            p.append(separator+form.formatNumber(r.getValorDoc()));
            p.append(separator+String.valueOf(r.getIndTipoPagamento()));
            p.append(separator+form.formatNumber(r.getValorDesconto()));
            // This field is always written as a fixed zero. The document value is written both
            // before and after it.
            p.append(separator+form.formatNumber(0.00));
            p.append(separator+form.formatNumber(r.getValorDoc()));
            p.append(separator+String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator+form.formatNumber(r.getValorFrete()));
            p.append(separator+form.formatNumber(r.getValorSeguro()));
            p.append(separator+form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator+form.formatNumber(r.getValorBCIcms()));
            p.append(separator+form.formatNumber(r.getValorICMS()));
            p.append(separator+form.formatNumber(r.getValorBCIcmsST()));
            p.append(separator+form.formatNumber(r.getValorIcmsST()));
            p.append(separator+form.formatNumber(r.getValorIpi()));
            p.append(separator+form.formatNumber(r.getValorPis()));
            p.append(separator+form.formatNumber(r.getValorCofins()));
            p.append(separator+form.formatNumber(r.getValorPisSt()));
            p.append(separator+form.formatNumber(r.getValorCofinsSt()));
        }else{
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
        }
        p.append(separator+endOfRegister);
        cont.soma1("C100");        
    }
    
    
    /**
     * A null or empty list writes nothing.
     */
    private void writterC110(PrintWriter p, List<RegC110> regC110) {
        
        if(regC110 != null && !regC110.isEmpty()){
            RegC110 r = regC110.get(0);
            List dados = new ArrayList();
            for (Object o : r.getObsEstNota()) {
                ObservacaoEstNota obs = (ObservacaoEstNota) o;
                // The same list is used for both loops, so an observation identifier already
                // written from the note observations is not written again from the fiscal-interest
                // observations. Only the first RegC110 in the list is read.
                if(!dados.contains(obs.getObsFaturamento().getIdentificador())){
                    p.append(separator+"C110");
                    p.append(separator+form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator+obs.getObsFaturamento().getNome());                    
                    p.append(separator+endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsIntFisco()) {
                ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) o;
                if(!dados.contains(obs.getObsFaturamento().getIdentificador())){
                p.append(separator+"C110");
                p.append(separator+form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                p.append(separator+obs.getObsFaturamento().getNome());
                    p.append(separator+endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }        
        }
    }
    
    /**
     * Entry documents are written with the entry writers, and exit documents with the exit
     * writers, which also receive perfil. The participants of both are merged into the shared
     * participant list.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        
        if(ctrcEnt != null){
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // D195 observations are written only for D100 records whose entry or exit date
                // falls after 30/06/2012. A null date here would raise an exception.
                if(regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                // hashPessoas deduplicates participants by person id across every block that feeds
                // it. pessoas keeps the first-seen order of those ids, so the same participant is
                // listed once even when it appears in several blocks.
                if(!hashPessoas.containsKey(r.getIdPessoa())){
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
 
        if(ctrcSai != null){
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Only model "57" documents can get D195 lines. Every other model writes only D100
                // and D190.
                if(r.getCodModDocFiscal().equalsIgnoreCase("57")){
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p,r.getLivrosFiscais());
                    if(r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(p, r.getLivrosFiscais());
                    }
                }else{
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p,r.getLivrosFiscais());
                }                
            }        
            for (Object o : ctrcSai.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if(!hashPessoas.containsKey(r.getIdPessoa())){
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }
    
    /**
     * The nature code is set only when the account has an operation nature. Otherwise it stays at
     * the Reg500 default.
     */
    private Reg500 createReg500(PlanoConta pc) {
        
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        if(pc.getNaturezaOperacaoPC() != null)
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        return r;
    }
    
    /**
     * Writes the D500 lines first and then merges their participants the same way the D100 block
     * does.
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Collects the C190 observation codes from every note, skipping nulls. Repeated codes are
     * kept, so the returned list can contain duplicates.
     */
    private List getObsNotasC100(List< RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            if(reg.getRegC190() != null){
                for (Object ob : reg.getRegC190()) {
                    RegC190 r = (RegC190) ob;                
                    if(r.getObservacoesLv() != null) 
                        dados.add(r.getObservacoesLv());
                }
            }
        }
        return dados;
    }
    
    /**
     * Gathers C490 observation codes from each reduction of each C400 entry. Null lists of books
     * are skipped, but the reductions list itself must not be null.
     */
    private List getObsCuponsC400(List<RegC400> regC400) {
        List dados = new ArrayList();
        for (Object o : regC400) {
            RegC400 reg = (RegC400) o;
            for (Object ob : reg.getReducoes()) {
                RegC405 r = (RegC405) ob;
                if(r.getLivrosFiscais() != null){
                    for (Object obj : r.getLivrosFiscais()) {
                        RegC490 lv = (RegC490) obj;
                        if(lv.getObservacoesLv() != null) 
                            dados.add(lv.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }
    
    /**
     * Collects C590 observation codes from every C500 note. Notes with a null C590 list and null
     * codes are skipped, and repeated codes are kept.
     */
    private List getObsNotasC500(List<RegC500> regC500) {
        List dados = new ArrayList();
        for (Object o : regC500) {
            RegC500 reg = (RegC500) o;
            if(reg.getRegC590() != null){
                for (Object ob : reg.getRegC590()) {
                    RegC590 r = (RegC590) ob;
                    if(r.getObservacoesLv() != null) 
                        dados.add(r.getObservacoesLv());
                }
            }
        }
        return dados;
    }
    
    /**
     * Collects the identifier of each D100 billing observation, skipping records without one.
     * Duplicates are not removed.
     */
    private List getObsNotasD100(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            if(reg.getObsFaturamento() != null) 
                dados.add(reg.getObsFaturamento().getIdentificador());  
        }
        return dados;
    }
    
    /**
     * Collects the identifier of each D500 billing observation, skipping records without one.
     * Duplicates are not removed.
     */
    private List getObsNotasD500(List<RegD500> regD500) {
        List dados = new ArrayList();
        for (Object o : regD500) {
            RegD500 reg = (RegD500) o;
            if(reg.getObsFaturamento() != null) 
                dados.add(reg.getObsFaturamento().getIdentificador());  
        }
        return dados;
    }    

}
