package selverio.service.impl.spedfiscal.versao006;
import selverio.model.vo.AgrupamentoValorIpi;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsProc;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.versao006.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao006.model2.Reg450;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD590;

/**
 * Writes SPED Fiscal text lines: each field is preceded by '|', and every line ends with a closing
 * '|' followed by CRLF. Each line written is also tallied in cont, and the block closing lines
 * read that tally, so every writer must call soma1 exactly once per line it emits.
 */
public class SpedWritter006 {

    private SpedFormat006 form = new SpedFormat006();
    private SpedBDConsult006 cons = new SpedBDConsult006();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';
    
    /**
     * Maps an observation identifier to its Reg450 line, so each observation is queued only once
     * however many D500 lines refer to it.
     */
    private HashMap hashObservacoes = new HashMap();
    /**
     * Holds the observation identifiers in first-seen order, next to hashObservacoes, so they can
     * be written later in a stable order.
     */
    private List observacoes = new ArrayList();

	/* Registro Nr: D161 - Coleta e entrega Saida*/
    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
         // Nothing is written unless the profile is 'A' and a record is present; with any other
         // profile the D161 line and its count are skipped.
         if ((perfil == PERFIL_A) && r != null){
             CtrcColetaEntrega c = r.getColetaEntrega();
             p.append(separator+"D161");
             p.append(separator+(c.getTipoTransporte().toString()));
             if (c.getCnpjColeta() != null){
                 p.append(separator+(c.getCnpjColeta()));
             } else
                 p.append(separator);
             //campo 4
             if  (c.getInscEstColeta() != null 
                     && !c.getInscEstColeta().equalsIgnoreCase("ISENTO")){
                 p.append(separator+c.getInscEstColeta());
             } else{
                 p.append(separator);
             }
             p.append(separator+c.getCodMunColeta());
             //campo 6
             if (c.getCnpjEntrega() != null){
                 p.append(separator + c.getCnpjEntrega());
             } else
                 p.append(separator);
             if  (c.getInscEstEntrega() != null
                     && !c.getInscEstEntrega().equalsIgnoreCase("ISENTO")){
                 p.append(separator + c.getInscEstEntrega());
             } else
                 p.append(separator);
             p.append(separator + c.getCodMunEntrega());
             p.append(separator + endOfRegister);
             cont.soma1("D161");
         }
    }

	/* Registro Nr: D162 - Especificação dos Documentos fiscais Saida*/
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
         if ((registrosD162 != null)){
             // A null list writes nothing; an empty list also writes nothing, and no D162 lines
             // are counted.
             for(Object o: registrosD162){
                 RegD162 r = (RegD162) o;
                 CtrcDocumentosFiscais c = r.getDocFiscais();
                 p.append(separator +"D162");
                 if (c.getCodModeloDocFiscal() != null){
									 String codModDocFiscal = c.getCodModeloDocFiscal().toString();
									 // A model code of one character gets a leading "0", so "7" is
									 // written as "07"; the length is checked after trimming, but
									 // the untrimmed value is what gets printed. A null model code
									 // writes no field at all, which drops that column from the
									 // line.
									 if (codModDocFiscal.trim().length() == 2){
										 p.append(separator + c.getCodModeloDocFiscal().toString());
									 }else{
										 p.append(separator + "0" +c.getCodModeloDocFiscal().toString());
									 }
                         
                 }
                 if (c.getSerie() != null){
                 		p.append(separator+ c.getSerie());
               	} else
                 		p.append(separator);
                 p.append(separator + c.getNumeroDoc().toString());
                 // A null issue date writes no field, which shifts every following field one
                 // column to the left.
                 if (c.getDataEmissao() != null){
                     p.append(separator + form.formatDate(c.getDataEmissao()));
                 }
                 p.append(separator + form.formatNumber(c.getVrTotal(), 2));
                 p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
                 p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                 p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                 p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                 p.append(separator + endOfRegister);
                 cont.soma1("D162");
             }
         }
    }
    
	/* Registro Nr: D190 */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (Object o: registrosD190){
            RegD190 r = (RegD190)o;
            p.append(separator+"D190");
            p.append(separator+(r.getIncidenciaIcms()));// alterar para texto
            p.append(separator+(form.clearString(r.getCfop())));//alterar para texto
            p.append(separator+(form.formatNumber(r.getAliquotaIcms(), 2)));
            p.append(separator+ form.formatNumber(r.getValorOperacao(), 2));
            // The ICMS base is printed only when the ICMS value is positive; a zero or negative
            // tax writes 0.00 as the base, so the base and the tax stay consistent.
            if (r.getValorIcms() > 0)
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            else
                p.append(separator + form.formatNumber(0.0,2 ));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // Only the first D195 child supplies the observation code; any further entries in that
            // list never reach this field.
            if ((r.getRegD195() != null) && (r.getRegD195().size() > 0))
                p.append(separator + form.formatNumberLong(((RegD195) r.getRegD195().get(0)).getIdObservacao()));
            else
                p.append(separator);
            p.append(separator+endOfRegister);
            cont.soma1("D190");
        }
    }
    
    /* Registro Nr: D190 */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (Object o: livrosFiscais){
            RegD190 r = (RegD190)o;
            p.append(separator+"D190");
            p.append(separator+(r.getIncidenciaIcms()));// alterar para texto
            p.append(separator+(form.clearString(r.getCfop())));//alterar para texto
            p.append(separator+(form.formatNumber(r.getAliquotaIcms(), 2)));
            p.append(separator+ form.formatNumber(r.getValorOperacao(), 2));
            if (r.getValorIcms() > 0)
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            else
                p.append(separator + form.formatNumber(0.0,2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // The saida variant always leaves the observation code field empty.
            p.append(separator);
            p.append(separator+endOfRegister);
            cont.soma1("D190");
        }
    }
    
    /* Registro Nr: D590 */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (Object o: livrosFiscais){
            RegD590 r = (RegD590)o;
            p.append(separator+"D590");
            p.append(separator+(r.getIncidenciaIcms()));// alterar para texto
            p.append(separator+(form.clearString(r.getCfop())));//alterar para texto
            p.append(separator+(form.formatNumber(r.getAliquotaIcms(), 2)));
            p.append(separator+ form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // A null observation leaves the field empty, but the line still gets the same number
            // of fields.
            if (r.getObservacoesLv() != null){
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            }
            else
                p.append(separator);
            p.append(separator+endOfRegister);
            cont.soma1("D590");
        }
    }    
    
    /*Registro D500*/
    private void writterRegD500(PrintWriter p, RegD500 r) {
        
        // Situation codes 02 and 03 get a reduced line: only the model, situation, series, number
        // and issue date are filled, and every value field is left empty. Both branches write the
        // same number of fields.
        if (r.getCodSituacaoDoc().equalsIgnoreCase("02") ||
                r.getCodSituacaoDoc().equalsIgnoreCase("03")){
            p.append(separator+"D500");
            p.append(separator+"0");//indOper
            p.append(separator+"1");//indEmit
            p.append(separator);//cod_part
            p.append(separator+ r.getCodModDocFiscal());
            p.append(separator+ r.getCodSituacaoDoc());
            p.append(separator+ r.getSerie());
            p.append(separator);//subserie
            p.append(separator+form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator+ form.formatDate(r.getDataEmissao()));
            p.append(separator);//data entrada/saida
            p.append(separator);//valor
            p.append(separator);//desconto
            p.append(separator);//serviços
            p.append(separator);
            p.append(separator);
            p.append(separator);//despesas acessorias
            p.append(separator);//bc icms
            p.append(separator);//vr icms
            p.append(separator);//cod obs
            p.append(separator);//vr pis
            p.append(separator);//vr cofins
            p.append(separator);//conta 
            p.append(separator);//tipo assinante
            p.append(separator+endOfRegister);            
        } else {
            p.append(separator+"D500");
            p.append(separator+"0");//indOper
            p.append(separator+"1");//indEmit
            // A null participant id makes Long.valueOf throw here, so documents in this branch
            // must carry a participant.
            p.append(separator+ form.formatNumberLong(Long.valueOf(r.getIdParticipante())));//cod_part
            p.append(separator+ r.getCodModDocFiscal());
            p.append(separator+ r.getCodSituacaoDoc());
            p.append(separator+ r.getSerie());
            p.append(separator);//subserie
            p.append(separator+form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator+ form.formatDate(r.getDataEmissao()));
            p.append(separator+ form.formatDate(r.getDataEntSaida()));//data entrada/saida
            p.append(separator+ form.formatNumber(r.getValorDoc(), 2));//valor
            p.append(separator+ form.formatNumber(r.getValorDesconto(), 2));//desconto
            p.append(separator+ form.formatNumber(r.getValorTotMercadorias(), 2));
            // These two fields are always written as 0.00 and never take a value from the record.
            p.append(separator+ form.formatNumber(0.0, 2));
            p.append(separator+ form.formatNumber(0.0, 2));
            p.append(separator+ form.formatNumber(r.getValorDespAcessorias(), 2));
            p.append(separator+ form.formatNumber(r.getValorBCIcms(), 2));//bc icms
            p.append(separator+ form.formatNumber(r.getValorICMS(), 2));//vr icms
            if (r.getObsFaturamento() != null){
                p.append(separator +  form.formatNumberLong(
                        r.getObsFaturamento().getIdentificador())
                    );
                // The observation code is always printed, but its Reg450 entry is queued only the
                // first time its identifier is seen.
                if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())){
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            }
            else                
                p.append(separator);//cod obs
            p.append(separator+ form.formatNumber(r.getValorPis(), 2));//vr pis
            p.append(separator+ form.formatNumber(r.getValorCofins(), 2));//vr cofins
            if (r.getPlanoConta() != null)
                p.append(separator+ form.formatNumberLong(r.getPlanoConta()));//conta 
            else
                p.append(separator);
            if (r.getCodTipoAssinante() != null)
                p.append(separator+ r.getCodTipoAssinante());//tipo assinante
            else
                p.append(separator);
            p.append(separator+endOfRegister);
            // D590 children follow only the full D500 line, so a D500 with code 02 or 03 has no
            // D590 lines under it.
            writterRegD590(p, r.getLivrosFiscais());
        }
            // The count runs after both branches, so every D500 line is counted once whichever
            // branch wrote it.
            cont.soma1("D500");        
    }

    /* Registro Nr: C990 */
    private void writterC990(PrintWriter p){
        // The count is taken before the total is read, so the C990 line counts itself. For
        // example, 40 earlier C lines produce a total of 41.
        cont.soma1("C990");
        p.append(separator+"C990");
        p.append(separator+ form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator+endOfRegister);
    }
    
    /* Registro Nr: D990 */
    private void writterD990(PrintWriter p){
        // Same rule as C990: the count is bumped first so the D990 line is included in its own
        // total.
        cont.soma1("D990");
        p.append(separator+"D990");
        p.append(separator+  form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator+endOfRegister);                               
    }
    
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = cons.getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = cons.getApuracoesIcmsST(dataIn, dataFim, empresa);
        // Having no ICMS assessment for the period is a hard error, and no empty file is returned.
        // If ICMS-ST assessments are missing, their loop simply writes nothing.
        if (apuracoesIcms == null || apuracoesIcms.isEmpty()){
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        } else {
            PrintWriter p = new PrintWriter(f);
            // This is always true, so E001 always reports that the block has data.
            boolean comDados = true;
            writterE001(p, comDados);
            // One E100 line, followed by its child lines, is written for each assessment, and the
            // same period dates are used every time.
            for(Object o: apuracoesIcms){
                ApuracaoICMS ap = (ApuracaoICMS)o;
                writterE100(p, dataIn, dataFim);
                writterE110(p, ap);
                writterE111(p, ap);
                writterE112(p, ap);
                writterE113(p, ap);
                writterE115(p, ap);
                writterE116(p, ap);
            }
            for(Object o: apuracoesIcmsST){
                ApuracaoICMS ap = (ApuracaoICMS)o;
                writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(p, ap);
                writterE220(p, ap);
                writterE230(p, ap);
                writterE240(p, ap);
                writterE250(p, ap);
            }
            // IPI lines E500 to E530 are written only when the company type code is 2.
            if (empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2){
                List apuracoesIpi = cons.getApuracoesIpi(dataIn, dataFim, empresa);
                    for(Object o: apuracoesIpi){
                        ApuracaoIPI ap = (ApuracaoIPI) o;
                        writterE500(p, dataIn, dataFim, ap);
                        writterE510(p, ap);
                        writterE520(p, ap);
                        writterE530(p, ap);
                    }
            }
            // E990 comes last so its total includes every E line written above it. The writer is
            // then flushed and closed; if an exception is thrown before this point, the writer is
            // left open.
            writterE990(p);
            p.flush();
            p.close();
        }
        return f;
    }

    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator+"E100");
        p.append(separator+ form.formatDate(dataIn));
        p.append(separator+ form.formatDate(dataFim));
        p.append(separator+endOfRegister);
        cont.soma1("E100");
    }

    private void writterE510(PrintWriter p, ApuracaoIPI apuracaoIpi) {
        for (Object o: apuracaoIpi.getAgrupamentoValorIpi()){
            AgrupamentoValorIpi a = (AgrupamentoValorIpi)o;
            p.append(separator+"E510");
            p.append(separator+ form.clearString(a.getCfop().getCodigo()));
            p.append(separator+ form.clearString(a.getIncidenciaIpi().getCodigo()));
            p.append(separator+ form.formatNumber(a.getValorContabil()));
            p.append(separator+ form.formatNumber(a.getBaseCalculo()));
            p.append(separator+ form.formatNumber(a.getValorIpi()));
            p.append(separator+endOfRegister);
            cont.soma1("E510");
        }
        
    }

    private void writterE520(PrintWriter p, ApuracaoIPI a) {
        p.append(separator+"E520");
        p.append(separator+ form.formatNumber(a.getSaldoCreditoAnterior()));
        p.append(separator+ form.formatNumber(a.getVrDebito()));
        p.append(separator+ form.formatNumber(a.getVrCredito()));
        p.append(separator+ form.formatNumber(a.getVrOutroDebito()));
        p.append(separator+ form.formatNumber(a.getVrOutroCredito()));
        p.append(separator+ form.formatNumber(a.getSaldoCredor()));
        p.append(separator+ form.formatNumber(a.getSaldoDevedor()));
        p.append(separator+endOfRegister);
        cont.soma1("E520");
    }

    private void writterE530(PrintWriter p, ApuracaoIPI a) {
        for(AjusteApuracaoIpi ap: a.getAjustesApuracaoIpi()){
            p.append(separator+"E530");
            p.append(separator+ ap.getTipoAjuste().toString());
            p.append(separator+ form.formatNumber(ap.getValorAjuste()));
            p.append(separator+ form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            if (ap.getIndicadorOrigemIpi() != null)
                p.append(separator+ ap.getIndicadorOrigemIpi().getCodigo());
            else
                p.append(separator);
            p.append(separator+ap.getNumeroDoc());
            p.append(separator+ap.getDescricao());
            p.append(separator+endOfRegister);
            cont.soma1("E530");
        }
    }

    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator+"E500");
        // An assessment type of 3 writes indicator "0"; every other type writes "1".
        if (ap.getTipoApuracao() == 3)
            p.append(separator+"0");
        else
            p.append(separator+"1");
        p.append(separator+form.formatDate(dataIn));
        p.append(separator+form.formatDate(dataFim));
        p.append(separator+endOfRegister);
        cont.soma1("E500");
    }

    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        p.append(separator+"E200");
        p.append(separator+form.formatStringClear(uf));
        p.append(separator+form.formatDate(dataIn));
        p.append(separator+form.formatDate(dataFim));
        p.append(separator+endOfRegister);
        cont.soma1("E200");
    }

    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        for (AjusteApuracaoIcms a: ap.getAjustesApuracao()){
            p.append(separator+"E220");
            p.append(separator+a.getTipoAjusteApIcms().getCodigo());
            p.append(separator+a.getDescricaoCompl());
            p.append(separator+form.formatNumber(a.getValorAjuste()));
            p.append(separator+endOfRegister);
            cont.soma1("E220");
        }
    }

    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator+"E210");
        // The movement indicator is always written as 1, no matter what the assessment contains.
        p.append(separator+String.valueOf(1));
        p.append(separator+form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator+form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator+form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator+form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator+form.formatNumber(0.0, 2));
        p.append(separator+form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals are summed into one field. For example, 100.00 and
        // 25.50 are written as 125.50.
        p.append(separator+form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
        p.append(separator+form.formatNumber(0.0, 2));        
        p.append(separator+form.formatNumber(ap.getSaldoDevedor(), 2));        
        p.append(separator+form.formatNumber(ap.getVrDeducoes(), 2));        
        // This value is worked out here rather than stored. For example, a balance due of 500.00
        // minus deductions of 120.00 gives 380.00; it is not clamped, so it goes negative if
        // deductions are larger.
        p.append(separator+form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));        
        p.append(separator+form.formatNumber(ap.getSaldoCredor(), 2));        
        p.append(separator+form.formatNumber(ap.getDebEspecial(), 2));        
        p.append(separator+endOfRegister);
        cont.soma1("E210");
        
    }  

    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator+"E001");
        // A true value writes "0" (the block has data) and false writes "1", which is the reverse
        // of the boolean.
        p.append(separator+(comDados ? "0" : "1"));        
        p.append(separator+endOfRegister);
        cont.soma1("E001");
    }

    private void writterE112(PrintWriter p, ApuracaoICMS ap) {
        // E112 lines come from the process items attached to every adjustment of the assessment,
        // and one line is written for each item.
        for (Object o : ap.getAjustesApuracao()){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms)o;
            for (Object ob: a.getItemApIcmsProc()){
                ItemAPIcmsProc it = (ItemAPIcmsProc)ob;
                p.append(separator+"E112");
                p.append(separator+it.getProcessoFiscal().getNrDocArrecadacao());
                p.append(separator+it.getProcessoFiscal().getNrProcesso());
                p.append(separator+String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator+it.getProcessoFiscal().getDescricao());
                //campo 6
                p.append(separator+it.getProcessoFiscal().getDescricaoComp());
                p.append(separator+endOfRegister);
                cont.soma1("E112");
            }
        }
    }
    
    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        // This reads the same adjustment list that E220 reads for the ST assessments, so an ICMS
        // adjustment appears in both E111 and E220 when an assessment shows up in both lists.
        for (Object o: ap.getAjustesApuracao()){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms)o;
            p.append(separator+"E111");
            p.append(separator+a.getTipoAjusteApIcms().getCodigo());
            p.append(separator+a.getDescricaoCompl());
            p.append(separator+form.formatNumber(a.getValorAjuste(), 2));
            p.append(separator+endOfRegister);
            cont.soma1("E111");
        }
    }
}
