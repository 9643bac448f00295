package selverio.service.impl.spedfiscal.versao018;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresDecAPIcms;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.versao018.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao018.model2.Reg150;
import selverio.service.impl.spedfiscal.versao018.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao018.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Writes the block E file of the SPED fiscal layout: pipe-separated registers, each line ending in
 * CRLF, with every register counted in cont under its own code.
 */
public class SpedWritter018 {

    private SpedFormat018 form = new SpedFormat018();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    /**
     * Needs at least one ICMS apportionment in the period, or an SpedStructureException is thrown.
     * When gerarApuracaoIcmsDifal is 1, at least one DIFAL apportionment is also needed. The
     * caller gets back a temporary file holding the finished block.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp opcoesImpos) throws IOException, SpedStructureException {

        File f = File.createTempFile("sped_bloco_e", ".txt");

        List apuracoesIcms= new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST= new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal= new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);

        if(apuracoesIcms==null || apuracoesIcms.isEmpty()){
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        }

        // gerarApuracaoIcmsDifal is unboxed here, so a null value throws NullPointerException
        // before any file content is written.
        if(gerarApuracaoIcmsDifal==1){
            if( apuracoesIcmsDifal==null || apuracoesIcmsDifal.isEmpty() ){
                throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
            }
        }

        // Both checks run before the writer is opened, so a failed precondition leaves the temp
        // file empty.
        PrintWriter writer = this.getPrintWritterCodificado(f);
        // E001 is always written as "0" (block has data), because the check above guarantees at
        // least one ICMS apportionment.
        writterE001(writer, true);
        // Order matters: each E100 is followed by its own E110, E111 (with nested E112/E113), E115
        // and E116 children before the next apportionment starts.
        for (Object obj : apuracoesIcms) {
            ApuracaoICMS ap= (ApuracaoICMS) obj;
            writterE100(writer, dataIn, dataFim);
            writterE110(writer, ap);
            writterE111(writer, ap);
            writterE115(writer, ap);
            writterE116(writer, ap);
        }
        for (Object obj : apuracoesIcmsST) {
            ApuracaoICMS ap= (ApuracaoICMS) obj;
            // The ST state comes from the apportionment's federative unit, so one E200 group is
            // written per state returned.
            writterE200(writer, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
            writterE210(writer, ap);
            writterE220(writer, ap);
            writterE230(writer, ap);
            writterE240(writer, ap);
            writterE250(writer, ap);
        }
        if(gerarApuracaoIcmsDifal==1){
            for (Object obj : apuracoesIcmsDifal) {
                ApuracaoIcmsDifalOrigemDestino ap=(ApuracaoIcmsDifalOrigemDestino) obj;
                writterE300(writer, ap);
            }
        }

        // IPI registers are written only when the company type code is 2 and the IPI indicator is
        // not 5.
        if((empresa.getEmpresaDados().getTipoEmpresa().getCodigo()==2) && (opcoesImpos.getIndicadorApuracaoIpi()!=5)){

            List apuracoesIpi= new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
            List consolidacaoIpi= new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);

            for (Object obj : apuracoesIpi) {
                ApuracaoIPI ap= (ApuracaoIPI) obj;
                writterE500(writer, dataIn, dataFim, ap);
                // The same full E510 consolidation list is repeated under every E500. With two IPI
                // apportionments, every E510 line appears twice.
                writterE510(writer, consolidacaoIpi);
                writterE520(writer, ap);
                writterE530(writer, ap);
            }

        }

        // E990 closes the block. The E-register totals it reports come from the counts gathered in
        // cont above, so every register writer must call soma1.
        writterE990(writer);

        writer.flush();
        writer.close();
        return f;
    }
    /**
     * The period dates come from the call arguments, not from the apportionment, so every E100 in
     * one file carries the same period.
     */
    private void writterE100(PrintWriter writer, Date dataIn, Date dataFim) {
        writer.append(separator + ("E100"));
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    private void writterE510(PrintWriter writer, List consolidacoes) {
        // A null consolidation list writes no E510 lines. An empty list has the same effect.
        if(consolidacoes!=null){
            for (Object obj : consolidacoes) {
                RegE510 r = (RegE510) obj;
                writer.append(separator + ("E510"));
                writer.append(separator + form.clearString(r.getCodCfop()));
                writer.append(separator + form.clearString(r.getCodIncidenciaIpi()));
                writer.append(separator + form.formatNumber(r.getValorContabil()));
                writer.append(separator + form.formatNumber(r.getValorBCIpi()));
                writer.append(separator + form.formatNumber(r.getValorIpi()));
                writer.append(separator + endOfRegister);
                cont.soma1("E510");
            }
        }
    }

    private void writterE520(PrintWriter writer, ApuracaoIPI apuracao) {
        writer.append(separator + ("E520"));
        writer.append(separator + form.formatNumber(apuracao.getSaldoCreditoAnterior()));
        writer.append(separator + form.formatNumber(apuracao.getVrDebito()));
        writer.append(separator + form.formatNumber(apuracao.getVrCredito()));
        writer.append(separator + form.formatNumber(apuracao.getVrOutroDebito()));
        writer.append(separator + form.formatNumber(apuracao.getVrOutroCredito()));
        writer.append(separator + form.formatNumber(apuracao.getSaldoCredor()));
        writer.append(separator + form.formatNumber(apuracao.getSaldoDevedor()));
        writer.append(separator + endOfRegister);
        cont.soma1("E520");
    }
    /**
     * Writes one E530 per IPI adjustment, each followed right away by its E531 children. This
     * keeps the child lines under their parent.
     */
    private void writterE530(PrintWriter writer, ApuracaoIPI apuracao) {
        for (AjusteApuracaoIpi ap: apuracao.getAjustesApuracaoIpi()) {
            writer.append(separator + ("E530"));
            writer.append(separator + ap.getTipoAjuste().toString());
            writer.append(separator + form.formatNumber(ap.getValorAjuste()));
            writer.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            // Optional fields still get a bare separator, so later fields keep their column
            // position.
            if(ap.getIndicadorOrigemIpi()!=null){
                writer.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
            }else{
                writer.append(separator);
            }
            if(ap.getNumeroDoc()!=null){
                writer.append(separator + ap.getNumeroDoc());
            }else{
                writer.append(separator);
            }
            // The description is stripped of XML special characters and pipes, then formatted to
            // at most 254 characters. A literal pipe would otherwise split the field.
            writer.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
            writer.append(separator + endOfRegister);
            cont.soma1("E530");
            writterE531(writer, ap);
        }
    }

    private void writterE500(PrintWriter writer, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        writer.append(separator + ("E500"));
        // An IPI apportionment type of 3 writes "0" in this field; every other type writes "1".
        if(ap.getTipoApuracao()==(short)3){
            writer.append(separator + ("0"));
        }else{
            writer.append(separator + ("1"));
        }
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E500");
    }

    private void writterE200(PrintWriter writer, Date dataIn, Date dataFim, String uf) {
        writer.append(separator + ("E200"));
        writer.append(separator + form.formatStringClear(uf));
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E200");
    }

    private void writterE220(PrintWriter writer, ApuracaoICMS ap) {
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            writer.append(separator + ("E220"));
            writer.append(separator + (a.getTipoAjusteApIcms().getCodigo()));
            writer.append(separator + (a.getDescricaoCompl()));
            writer.append(separator + form.formatNumber(a.getValorAjuste()));
            writer.append(separator + endOfRegister);
            cont.soma1("E220");
        }
    }

    private void writterE210(PrintWriter writer, ApuracaoICMS ap) {
        writer.append(separator + ("E210"));
        // Flagged "1" when any credit or debit movement is positive. The two fields of line 212
        // count as one sum. With all of them zero or negative, the flag is "0".
        if(ap.getVrIcmsStDevolucao()>0 || ap.getVrRessarcimentoST()>0 || ap.getVrOutroCredito()>0 || ap.getVrDebito()>0 || (ap.getVrOutroDebito()+ap.getVrEstornoCredito())>0){
            writer.append(separator + (String.valueOf(1)));
        }else{
            writer.append(separator + (String.valueOf(0)));
        }
        writer.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        writer.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        writer.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        writer.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        // This column and the one at 213 are always written as zero; no source field feeds them.
        writer.append(separator + form.formatNumber(0D, 2));
        writer.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals are merged into one field. For example, 100.00 + 25.50
        // gives 125.50.
        writer.append(separator + form.formatNumber(ap.getVrOutroDebito()+ap.getVrEstornoCredito(), 2));
        writer.append(separator + form.formatNumber(0D, 2));
        writer.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        writer.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // Derived as saldo devedor minus deductions. For example, 1000.00 - 150.00 gives 850.00.
        // Nothing stops the result from going negative.
        writer.append(separator + form.formatNumber(ap.getSaldoDevedor()-ap.getVrDeducoes(), 2));
        writer.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        writer.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        writer.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    private void writterE001(PrintWriter writer, boolean comDados) {
        writer.append(separator + ("E001"));
        // comDados true writes "0" and false writes "1", so the flag is the inverse of the
        // boolean.
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    private void writterE112(PrintWriter writer, List<ItemAPIcmsProc> processosAjustados) {
        for (Object obj : processosAjustados) {
            ItemAPIcmsProc it = (ItemAPIcmsProc) obj;
            writer.append(separator + ("E112"));
            writer.append(separator + (it.getProcessoFiscal().getNrDocArrecadacao()));
            writer.append(separator + (it.getProcessoFiscal().getNrProcesso()));
            writer.append(separator + (String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo())));
            writer.append(separator + (it.getProcessoFiscal().getDescricao()));
            writer.append(separator + (it.getProcessoFiscal().getDescricaoComp()));
            writer.append(separator + endOfRegister);
            cont.soma1("E112");
        }
    }

    private void writterE111(PrintWriter writer, ApuracaoICMS ap) {
        for (Object obj : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) obj;
            writer.append(separator + ("E111"));
            writer.append(separator + (a.getTipoAjusteApIcms().getCodigo()));
            writer.append(separator + (a.getDescricaoCompl()));
            writer.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("E111");
            // E112 and E113 lines follow their own E111 line, so they nest under the adjustment
            // that produced them.
            writterE112(writer, a.getItemApIcmsProc());
            writterE113(writer, a.getItemApIcmsDoc());
        }
    }

    /**
     * E230 takes processes from every adjustment of the apportionment, flattened into one sequence
     * with no parent adjustment line between them.
     */
    private void writterE230(PrintWriter writer, ApuracaoICMS ap) {
        for (Object obj : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) obj;
            for (Object item : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) item;
                writer.append(separator + ("E230"));
                writer.append(separator + (it.getProcessoFiscal().getNrDocArrecadacao()));
                writer.append(separator + (it.getProcessoFiscal().getNrProcesso()));
                writer.append(separator + (String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo())));
                writer.append(separator + (it.getProcessoFiscal().getDescricao()));
                writer.append(separator + (it.getProcessoFiscal().getDescricaoComp()));
                writer.append(separator + endOfRegister);
                cont.soma1("E230");
            }
        }
    }

    private void writterE115(PrintWriter writer, ApuracaoICMS ap) {
        for (Object obj : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) obj;
            writer.append(separator + ("E115"));
            writer.append(separator + a.getValoresDeclaratorios().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + a.getValoresDeclaratorios().getDescricao());
            writer.append(separator + endOfRegister);
            cont.soma1("E115");
        }
    }

    private void writterE116(PrintWriter writer, ApuracaoICMS ap) {
        for (Object obj : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) obj;
            writer.append(separator + ("E116"));
            writer.append(separator + a.getObriIcmsRecolher().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + form.formatDate(a.getDataVencimento()));
            // Only digits of the collection code are kept here. The E250 writer at 319 writes the
            // code unchanged.
            writer.append(separator + ToolString.onlyNumbers(a.getCodigoRecolhimento()));
            // With no fiscal process, four empty fields are written instead, so the period field
            // stays in its column.
            if(a.getProcessoFiscal()!=null){
                writer.append(separator + a.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + a.getProcessoFiscal().getDescricao());
                writer.append(separator + a.getProcessoFiscal().getDescricaoComp());
            }else{
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            // The reference period is written as month plus four-digit year. For example, March
            // 2024 becomes "032024".
            writer.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("E116");
        }
    }

    private void writterE250(PrintWriter writer, ApuracaoICMS ap) {
        for (Object obj : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) obj;
            writer.append(separator + ("E250"));
            writer.append(separator + a.getObriIcmsRecolher().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + form.formatDate(a.getDataVencimento()));
            writer.append(separator + a.getCodigoRecolhimento());
            if(a.getProcessoFiscal()!=null){
                writer.append(separator + a.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + a.getProcessoFiscal().getDescricao());
                writer.append(separator + a.getProcessoFiscal().getDescricaoComp());
            }else{
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("E250");
        }
    }

    /**
     * For each document item, a participant is resolved and then registered once for a later 0150
     * record.
     */
    private void writterE113(PrintWriter writer, List<ItemAPIcmsDoc> documentosAjuste) {
        for (Object obj : documentosAjuste) {
            ItemAPIcmsDoc it = (ItemAPIcmsDoc) obj;
            writer.append(separator + ("E113"));
            Pessoa pes=null;
            ModeloDocFiscal mod =null;
            String serie=null;
            Integer numeroDoc=null;
            Date dataDocumento=null;
            Produto prod=null;
            String chaveNFe=null;

            //Tipo de doc
            if(it.getItemNotaPropria()!=null){
                //Obter dados do documento e da Pessoa
                HashMap h=new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes=(Pessoa) h.get("PESSOA");
                serie=(String) h.get("SERIE");
                mod=(ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc=(Integer) h.get("NUMERO_NOTA");
                dataDocumento=(Date) h.get("DATA_EMISSAO");
                chaveNFe=(String) h.get("CHAVE_NFE");
            }else if(it.getItemNotaTerceiros()!=null){
                //Obter dados do documento e da Pessoa
                HashMap h=new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes=(Pessoa) h.get("PESSOA");
                serie=(String) h.get("SERIE");
                mod=(ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc=(Integer) h.get("NUMERO_NOTA");
                dataDocumento=(Date) h.get("DATA_EMISSAO");
                chaveNFe=(String) h.get("CHAVE_NFE");
            }else{             
                Cte ct = it.getCte();
                // For a CT-e, the participant is the tomador's client person.
                pes= it.getCte().getClienteTomador().getCliente().getPessoa();
                serie=ct.getSerie();
                mod=ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc=ct.getNumero().intValue();
                dataDocumento=ct.getDataEmissao();
                chaveNFe=ct.getChaveCte();
            }

            writer.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            writer.append(separator + mod.getCodigo());
            writer.append(separator + serie);
            // This column is always written empty.
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(numeroDoc));
            writer.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this method, so the product column is always written
            // empty.
            if(prod!=null){
                writer.append(separator + form.formatString(prod.getIdentificador().toString()));
            }else{
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // Only a key of exactly 44 characters after trimming is written. Any other length
            // leaves the field empty, although the untrimmed value is what gets written.
            if(chaveNFe!=null && chaveNFe.trim().length()==44){
                writer.append(separator + chaveNFe);
            }else{
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("E113");

            // The hashPessoas key check keeps each person to a single 0150 entry. The pessoas list
            // keeps the order in which each person was first found.
            if(!hashPessoas.containsKey(pes.getIdentificador())){
                Reg150 r= gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }

        }
    }

}
