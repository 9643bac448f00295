package selverio.service.impl.spedfiscal.versao005;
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
import selverio.service.impl.spedfiscal.versao005.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao005.model2.Reg450;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD590;

public class SpedWritter005 {

    private SpedFormat005 form = new SpedFormat005();
    private SpedBDConsult005 cons = new SpedBDConsult005();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();    

    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        // The D161 record is written only for profile 'A' and a non-null record. Otherwise nothing
        // is written and nothing is counted.
        if ((perfil == PERFIL_A) && (r != null)) {
            CtrcColetaEntrega c = r.getColetaEntrega();
            p.append(separator + "D161");
            p.append(separator + c.getTipoTransporte().toString());
            if (c.getCnpjColeta() != null){
                p.append(separator + c.getCnpjColeta());
            }else{
                p.append(separator);
            }
            // An empty field is written when the state registration is null or equals "ISENTO",
            // compared without regard to case.
            if ((c.getInscEstColeta() != null) && !(c.getInscEstColeta().equalsIgnoreCase("ISENTO"))){
                p.append(separator + c.getInscEstColeta());
            }else{
                p.append(separator);
            }
            p.append(separator + c.getCodMunColeta());
            if (c.getCnpjEntrega() != null){
                p.append(separator + c.getCnpjEntrega());
            }else{
                p.append(separator);
            }            
            if ((c.getInscEstEntrega() != null) && !(c.getInscEstEntrega().equalsIgnoreCase("ISENTO"))){
                p.append(separator + c.getInscEstEntrega());
            }else{
                p.append(separator);
            }
            p.append(separator + c.getCodMunEntrega());
            p.append(separator + endOfRegister);
            cont.soma1("D161");            
        }
    }

    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        // A null list writes nothing. Every element must be a RegD162 because of the cast.
        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 r = (RegD162) o;
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                if (c.getCodModeloDocFiscal() != null){
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    // A model code that is not two characters after trimming gets one leading
                    // zero, so "8" becomes "08". Longer codes are also prefixed, and a code with
                    // spaces is tested trimmed but written untrimmed.
                    if (codModDocFiscal.trim().length() == 2){
                        p.append(separator + c.getCodModeloDocFiscal().toString());
                    }else{
                        p.append(separator + "0" + c.getCodModeloDocFiscal().toString());    
                    }
                }else{
                    p.append(separator);
                }
                if (c.getSerie() != null){
                    p.append(separator + c.getSerie());
                }else{
                    p.append(separator);
                }
                p.append(separator + c.getNumeroDoc().toString());
                if (c.getDataEmissao() != null){
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                }else{
                    p.append(separator);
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

    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (Object o : registrosD190) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // Only the observation id of the first D195 child is written. Other children do not
            // show up in this field.
            if ((r.getRegD195() != null) && (r.getRegD195().size() > 0)){
                p.append(separator + form.formatNumberLong(((RegD195) r.getRegD195().get(0)).getIdObservacao()));
            }else{
               p.append(separator); 
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) { // Notas de saida.
        for (Object o : livrosFiscais) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // codigo de observacao de lancamento fiscal nota fiscal de saida não utilizado.
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }        
    }
    
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD590 r = (RegD590) o;
            p.append(separator + "D590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null){
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            }else{
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D590");          
        }
    }    

    private void writterRegD500(PrintWriter p, RegD500 r) {
        // Documents with situation code 02 or 03 take the else branch. There they keep only the
        // identifying fields, the participant field is empty, and no D590 lines follow. Both
        // branches still count one D500.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("02") &&
                !r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
                p.append(separator + "D500");
                p.append(separator + "0");
                p.append(separator + "1");
                // getIdParticipante is passed through Long.valueOf, so a null or non-numeric value
                // throws here instead of writing an empty field.
                p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
                p.append(separator + r.getCodModDocFiscal());
                p.append(separator + r.getCodSituacaoDoc());
                p.append(separator + r.getSerie());
                p.append(separator); // Subserie
                p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
                p.append(separator + form.formatDate(r.getDataEmissao()));
                p.append(separator + form.formatDate(r.getDataEntSaida()));
                p.append(separator + form.formatNumber(r.getValorDoc(), 2));
                p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
                p.append(separator + form.formatNumber(r.getValorTotMercadorias(),2));
                // Two fixed zero values sit between goods total and accessory expenses, at two
                // decimals. Their position must be kept.
                p.append(separator + form.formatNumber(0d, 2));
                p.append(separator + form.formatNumber(0d, 2));
                p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorICMS(), 2));
                if (r.getObsFaturamento() != null){
                    p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
                    // Each observation identifier is queued only once across all D500 records. The
                    // map holds the Reg450 built for it, and the list keeps first-seen order, so
                    // the same observation on many documents gives one entry.
                    if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())){
                        Reg450 reg450 = new Reg450();
                        reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                        reg450.setDescricao(r.getObsFaturamento().getNome());
                        hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                        observacoes.add(r.getObsFaturamento().getIdentificador());                        
                    }
                }else{
                   p.append(separator);     
                }
                p.append(separator + form.formatNumber(r.getValorPis(), 2));
                p.append(separator + form.formatNumber(r.getValorCofins(), 2));
                if(r.getPlanoConta() != null){
                    p.append(separator + form.formatNumberLong(r.getPlanoConta()));
                }else{
                    p.append(separator);
                }
                if(r.getCodTipoAssinante() != null){
                    p.append(separator + r.getCodTipoAssinante());
                }else{
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                // D590 children are written right after their parent D500 line, so they stay
                // grouped under it in the file. They are written only for documents that are not
                // 02 or 03.
                writterRegD590(p, r.getLivrosFiscais());
        } else {
            p.append(separator + "D500");
            p.append(separator + "0");
            // This branch writes the same two leading fixed fields as the normal one. The
            // participant field right after them is empty.
            p.append(separator + "1"); // cod 02 = documento cancelado e 03 = documento fiscal denegado
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator); // Subserie
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // nao preenchidos pois é um doc cancelado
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
            p.append(separator + endOfRegister);            
        }
        cont.soma1("D500");
    }  
    
    private void writterC990(PrintWriter p) {
        cont.soma1("C990");
        p.append(separator + "C990");
        // C990 counts itself. soma1("C990") runs before the count is read, so a block with 40
        // earlier C lines writes 41.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);
    }

    private void writterD990(PrintWriter p) {
        cont.soma1("D990");
        p.append(separator + "D990");
        // D990 also counts itself. soma1("D990") must stay before getNrLinhas('D'), or the total
        // comes out one short.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }
    
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa) throws IOException, SpedStructureException {
        // The block is built in a temporary file that the caller receives. The writer is closed
        // only on the success path, and only after E990 and a flush.
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = cons.getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = cons.getApuracoesIcmsST(dataIn, dataFim, empresa);
        // ICMS apuration is required. With none for the period, the method throws before any E
        // line is written, but the empty temp file has already been created.
        if ((apuracoesIcms != null) && (!apuracoesIcms.isEmpty())) {
            PrintWriter p = new PrintWriter(f);
            // E001 is written with "0", which marks the block as having data, since this point is
            // reached only when apurations exist.
            boolean comDados = true;
            writterE001(p, comDados);
            for (Object o : apuracoesIcms) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // Each ICMS apuration gets its own E100 with the same period dates, followed by
                // its E110 to E116 children. The order inside the loop is the output order.
                writterE100(p, dataIn, dataFim);
                writterE110(p, ap);
                writterE111(p, ap);
                writterE112(p, ap);
                writterE113(p, ap);
                writterE115(p, ap);
                writterE116(p, ap);
            }
            // The ST list has no null check, so a null result here throws.
            for (Object o : apuracoesIcmsST) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // Each ST apuration opens an E200 keyed by the sigla of its federative unit,
                // followed by E210 to E250.
                writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(p, ap);
                writterE220(p, ap);
                writterE230(p, ap);
                writterE240(p, ap);
                writterE250(p, ap);
            }
            // The IPI records E500 to E530 are added only when the company type code equals 2.
            if (empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2){
                List apuracoesIpi = cons.getApuracoesIpi(dataIn, dataFim, empresa);
                for( Object o :  apuracoesIpi){
                    ApuracaoIPI ap = (ApuracaoIPI) o;
                    writterE500(p, dataIn, dataFim, ap);
                    writterE510(p, ap);
                    writterE520(p, ap);
                    writterE530(p, ap);                    
                }

            }               
            writterE990(p);
            p.flush();
            p.close();
            return f;
        } else {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        }

    }    
    
    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator + "E100");
        // Every field is appended as separator plus value, and a record closes with one more
        // separator before the line break, so a record comes out as |E100|start|end| with a
        // leading and trailing pipe. A dropped or extra append shifts every later field of that
        // record.
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    private void writterE510(PrintWriter p, ApuracaoIPI apuracaoIpi){
        for (Object o : apuracaoIpi.getAgrupamentoValorIpi()) {
            AgrupamentoValorIpi a = (AgrupamentoValorIpi) o;
            p.append(separator + "E510");
            p.append(separator + form.clearString(a.getCfop().getCodigo()));
            p.append(separator + form.clearString(a.getIncidenciaIpi().getCodigo()));        
            p.append(separator + form.formatNumber(a.getValorContabil()));
            p.append(separator + form.formatNumber(a.getBaseCalculo()));
            p.append(separator + form.formatNumber(a.getValorIpi()));
            p.append(separator + endOfRegister);
            cont.soma1("E510");
        }

    }

    private void writterE520(PrintWriter p, ApuracaoIPI a){
        p.append(separator + "E520");
        p.append(separator + form.formatNumber(a.getSaldoCreditoAnterior()));
        p.append(separator + form.formatNumber(a.getVrDebito()));
        p.append(separator + form.formatNumber(a.getVrCredito()));
        p.append(separator + form.formatNumber(a.getVrOutroDebito()));
        p.append(separator + form.formatNumber(a.getVrOutroCredito()));
        p.append(separator + form.formatNumber(a.getSaldoCredor()));
        p.append(separator + form.formatNumber(a.getSaldoDevedor()));
        p.append(separator + endOfRegister);
        cont.soma1("E520");
    }      
    
     private void writterE530(PrintWriter p, ApuracaoIPI a){
        for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()){
            p.append(separator + "E530");
            p.append(separator + ap.getTipoAjuste().toString());        
            p.append(separator + form.formatNumber(ap.getValorAjuste()));        
            p.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            if (ap.getIndicadorOrigemIpi() != null){
                p.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
            }else{
                p.append(separator);
            }
            // getNumeroDoc and getDescricao are concatenated directly, so a null value is written
            // as the text "null".
            p.append(separator + ap.getNumeroDoc());
            p.append(separator + ap.getDescricao());
            
            p.append(separator + endOfRegister);
            cont.soma1("E530");            
        }
    }
   
    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap){
        p.append(separator + "E500");
       // A tipoApuracao value of 3 writes "0". Any other value writes "1".
       if (ap.getTipoApuracao() == 3){
           p.append(separator + "0");
       }else{
           p.append(separator + "1");
       }                  
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E500");
    }
    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        p.append(separator + "E200");
        p.append(separator + form.formatStringClear(uf));
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E200");
    }
    
    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        // E220 writes the same adjustments as E111 but uses the formatNumber overload without an
        // explicit decimal count.
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            p.append(separator + "E220");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste()));
            p.append(separator + endOfRegister);
            cont.soma1("E220");
        }

    }
    
    private void writterE210(PrintWriter p, ApuracaoICMS ap) {

        p.append(separator + "E210");
        // The movement indicator is always written as 1.
        p.append(separator + String.valueOf(1));
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        // A fixed zero goes between other credits and debits, and another between the adjusted
        // other debits and the debtor balance. Their positions must be kept.
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // This field sums other debits and credit reversals, so 100.00 plus 25.50 is written as
        // 125.50.
        p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(),
                2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // The field is derived as the debtor balance minus deductions, so 300.00 less 80.00 writes
        // 220.00. It can come out negative when deductions exceed the balance.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E210");
    }
    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        // The flag is inverted, so comDados true writes "0" and false writes "1".
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("E001");
    }    
    
    private void writterE112(PrintWriter p, ApuracaoICMS ap) {
        // One E112 line is written per process item of every adjustment. An adjustment with no
        // items gives no line.
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E112");
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                p.append(separator + it.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso()
                        .getCodigo()));
                p.append(separator + it.getProcessoFiscal().getDescricao());
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());
                p.append(separator + endOfRegister);
                cont.soma1("E112");
            }
        }

    }

    private void writterE111(PrintWriter p, ApuracaoICMS ap) {

        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            p.append(separator + "E111");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E111");
        }

    }    

    private void writterE230(PrintWriter p, ApuracaoICMS ap) {
        // E230 walks the same adjustment and process data as E112, so both blocks list the same
        // processes.
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E230");
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                p.append(separator + it.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso()
                        .getCodigo()));
                p.append(separator + it.getProcessoFiscal().getDescricao());
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());
                p.append(separator + endOfRegister);
                cont.soma1("E230");
            }
        }

    }
    

}
