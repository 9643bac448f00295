package selverio.service.impl.spedfiscal.versao017;
import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.SpedFiscalControleCreditoFiscal;
import selverio.model.vo.SpedFiscalExportacao;
import selverio.model.vo.SpedFiscalUtilizacaoCreditoFiscal;
import selverio.model.vo.SpedFiscalValorAgregado;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model2.Reg150;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao017.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter017 {

    private SpedFormat017 form             = new SpedFormat017();
    /**
     * Registers end with CRLF regardless of the platform's line separator.
     */
    private String        endOfRegister    = "\r\n";
    private char          separator        = '|';
    private ContadorRegistros cont         = new ContadorRegistros();
    /**
     * hashPessoas and pessoas are filled while writing E313. Neither is ever cleared here, so they
     * accumulate across calls on the same instance.
     */
    private HashMap hashPessoas  = new HashMap();
    private List pessoas  = new ArrayList();
    
    private void writterE316(PrintWriter writer, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher){
        for (ItemObrigIcmsDifalRecolher obrigacao : obrigacoesRecolher){
            writer.append(separator + "E316");
            writer.append(separator + obrigacao.getObriIcmsDifalRecolher().getCodigo());
            writer.append(separator + form.formatNumber(obrigacao.getValor(), 2));
            writer.append(separator + form.formatDate(obrigacao.getDataVencimento()));
            writer.append(separator + obrigacao.getCodigoRecolhimento());
            if (obrigacao.getProcessoFiscal() != null){
                writer.append(separator + obrigacao.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(obrigacao.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + obrigacao.getProcessoFiscal().getDescricao());
                writer.append(separator + obrigacao.getProcessoFiscal().getDescricaoComp());
            }else{
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            // The period is written as month and year only. For example, March 2024 is written
            // "032024".
            writer.append(separator+ form.formatDate(obrigacao.getPeriodo(), "MMyyyy"));
            // Every register ends with a trailing separator before CRLF, so a line looks like
            // "|E316|...|".
            writer.append(separator
                    + endOfRegister);
            // The counter is incremented once per written line, keyed by register code. These
            // per-register totals feed the closing count records, so every write must be paired
            // with a soma1 call.
            cont.soma1("E316");
        }        
    }
    
    private void writterE311(PrintWriter writer, List<AjusteApuracaoIcmsDifal> ajustes){
        for (AjusteApuracaoIcmsDifal ajuste : ajustes){
            writer.append(separator + "E311");
            writer.append(separator + ajuste.getTipoAjusteApIcms().getCodigo());
            if (ajuste.getDescricaoCompl() != null){
                writer.append(separator + ajuste.getDescricaoCompl());
            }else{
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(ajuste.getValorAjuste(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("E311");
            // Child registers E312 and E313 are written right after their parent E311. The file
            // depends on this nesting order, so a child must never be moved ahead of its parent.
            writterE312(writer, ajuste.getItemApIcmsProc());
            writterE313(writer, ajuste.getItemApIcmsDoc());
        }
    }
    
    private void writterE312(PrintWriter writer, List<ItemProcAjusteApuracaoIcmsDifal> processos){
        for (ItemProcAjusteApuracaoIcmsDifal it: processos){
            writer.append(separator + "E312");
            writer.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
            writer.append(separator + it.getProcessoFiscal().getNrProcesso());
            writer.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
            writer.append(separator + it.getProcessoFiscal().getDescricao());
            writer.append(separator + it.getProcessoFiscal().getDescricaoComp());
            writer.append(separator
                    + endOfRegister);
            cont.soma1("E312");
        }
    }
    
    private void writterE313(PrintWriter writer, List<ItemDocAjusteApuracaoIcmsDifal> documentos){
        for (ItemDocAjusteApuracaoIcmsDifal it : documentos){
            writer.append(separator + "E313");
            
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;
            if (it.getItemNotaPropria() != null){
                // Document data comes from a fresh database lookup keyed by the note identifier.
                // Values are read from the returned map by fixed keys, and a missing key yields
                // null.
                HashMap dados = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) dados.get("PESSOA");
                serie = (String) dados.get("SERIE");
                mod = (ModeloDocFiscal) dados.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) dados.get("NUMERO_NOTA");
                dataDocumento = (Date) dados.get("DATA_EMISSAO");
                chaveNFe = (String) dados.get("CHAVE_NFE");
            }else if (it.getItemNotaTerceiros()!= null){
                HashMap dados = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes = (Pessoa) dados.get("PESSOA");
                serie = (String) dados.get("SERIE");
                mod = (ModeloDocFiscal) dados.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) dados.get("NUMERO_NOTA");
                dataDocumento = (Date) dados.get("DATA_EMISSAO");
                chaveNFe = (String) dados.get("CHAVE_NFE");
            }
            
            // This dereferences pes without a null check. When the item has neither a proprietary
            // nor a third-party note, pes stays null and this throws. The same holds when the
            // lookup map has no "PESSOA" entry.
            writer.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            writer.append(separator + mod.getCodigo());
            writer.append(separator + serie);
            // This writes an empty field between the series and the document number. The layout
            // keeps a subseries position that is never filled.
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(numeroDoc));
            // A key that is blank after trimming is written as an empty field, the same as null.
            if (chaveNFe != null && chaveNFe.trim().length() > 0){
                writer.append(separator + chaveNFe);
            }else{
                writer.append(separator);
            }
            writer.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this method, so the product field is always written empty.
            if (prod != null){
                writer.append(separator + form.formatString(prod.getIdentificador().toString()));
            }else{
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("E313");
            // Each participant is registered once, keyed by its identifier, so the 0150 records
            // built later have no duplicates. The pessoas list keeps first-seen order for those
            // records, and the map holds the built Reg150.
            if (!hashPessoas.containsKey(pes.getIdentificador())){
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        } 
    }
    
    /**
     * Sums the item values of the C170 children. It returns 0.0 when there are none. Because the
     * sum is a Double, rounding error can accumulate across many items.
     */
    private Number getValormercadoriasRegC100(RegC100 r){
        Double valor = 0.0;
        for (RegC170 item : r.getRegC170()){
            valor += item.getValorItem();
        }
        return valor;
    }
    
    /**
     * Writes the nested tree 1900 > 1910 > 1920 > (1921 > 1922/1923, then 1926), depth first. Each
     * parent is written before its children.
     */
    private void writter1900(PrintWriter writer, Bloco1 bloco1){
        for (Reg1900 r : bloco1.getReg1900()){
            writer.append(separator + "1900");
            writer.append(separator + form.formatString(r.getIndicadorApuracao().toString()));
            writer.append(separator + form.formatString(r.getDescricaoComplementar()));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1900");
            writter1910(writer, r.getRegistros1910());            
        }
    }
    
    private void writter1910(PrintWriter writer, List<Reg1910> registros1910){
        for (Reg1910 rr : registros1910){
            writer.append(separator + "1910");
            writer.append(separator + form.formatDate(rr.getDataInicial()));
            writer.append(separator + form.formatDate(rr.getDataFinal()));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1910");
            writter1920(writer, rr.getRegistros1920());  
        }
    }
    
    private void writter1920(PrintWriter writer, List<Reg1920> registros1920){
        for (Reg1920 r : registros1920){
            writer.append(separator + "1920");
            writer.append(separator + form.formatNumber(r.getValorDebitosSaida(), 2));
            writer.append(separator + form.formatNumber(r.getValorAjustesDebitos(), 2));
            writer.append(separator + form.formatNumber(r.getValorAjustesEstornosCreditos(), 2));
            writer.append(separator + form.formatNumber(r.getValorCreditosEntrada(), 2));
            writer.append(separator + form.formatNumber(r.getValorAjustesCreditos(), 2));
            writer.append(separator + form.formatNumber(r.getValorAjustesEstornosDebitos(), 2));
            writer.append(separator + form.formatNumber(r.getValorSaldoCredorPeriodoAnterior(), 2));
            writer.append(separator + form.formatNumber(r.getValorSaldoDevedor(), 2));
            writer.append(separator + form.formatNumber(r.getValorDeducoes(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcmsRecolher(), 2));
            writer.append(separator + form.formatNumber(r.getValorSaldoCredorTransportar(), 2));
            writer.append(separator + form.formatNumber(r.getValorRecolherExtraApuracao(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1920");
            // Within one 1920, all 1921 registers and their children come before any 1926
            // registers.
            writter1921(writer, r.getRegistros1921());
            writter1926(writer, r.getRegistros1926());
        }
    }
    
    private void writter1921(PrintWriter writer, List<Reg1921> registros1921){
        for (Reg1921 r : registros1921){
            writer.append(separator + "1921");
            writer.append(separator + r.getCodAjuste());
            writer.append(separator + r.getDescricao());
            writer.append(separator + form.formatNumber(r.getValor(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1921");
            writter1922(writer, r.getRegistros1922());
            writter1923(writer, r.getRegistros1923());
        }
    }
    
    private void writter1922(PrintWriter writer, List<Reg1922> registros1922){
        for (Reg1922 r : registros1922){
            writer.append(separator + "1922");
            writer.append(separator + r.getNrDoc());
            writer.append(separator + r.getNrProcesso());
            writer.append(separator + r.getIndicadorProcesso());
            if (r.getDescricao() != null){
                writer.append(separator + r.getDescricao());
            }else{
                writer.append(separator);
            }
            if (r.getDescricaoCompl() != null){
                writer.append(separator + r.getDescricaoCompl());
            }else{
                writer.append(separator);
            }
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1922");
        }
    }
    
    private void writter1923(PrintWriter writer, List<Reg1923> registros1923){
        for (Reg1923 r : registros1923){
            writer.append(separator + "1923");
            // These toString calls throw when the participant, note number or product id is null.
            // Only the key field is guarded.
            writer.append(separator + r.getIdParticipante().toString());
            writer.append(separator + r.getModeloDocFiscal());
            writer.append(separator + r.getSerie());
            // This is again an empty subseries position between the series and the number.
            writer.append(separator);
            writer.append(separator + r.getNumeroNota().toString());
            writer.append(separator + form.formatDate(r.getDataDoc()));
            writer.append(separator + r.getIdProduto().toString());
            writer.append(separator + form.formatNumber(r.getValor(), 2));
            if (r.getChave() != null){
                writer.append(separator + r.getChave());
            }else{
                writer.append(separator);
            }
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1923");
        }
    }
    
    private void writter1926(PrintWriter writer, List<Reg1926> registros1926){
        for (Reg1926 r : registros1926){
            writer.append(separator + "1926");
            writer.append(separator + r.getCodObrigacaoRecolher());
            writer.append(separator + form.formatNumber(r.getValor(), 2));
            writer.append(separator + form.formatDate(r.getDataVencimento()));
            writer.append(separator + r.getCodigoReceita());
            // The process number decides whether all three process fields are written. Without it,
            // all three are left empty so the column count stays fixed.
            if (r.getNumeroProcesso() != null){
                writer.append(separator + r.getNumeroProcesso());
                // The empty-string prefix forces string concatenation. Without it, char plus the
                // indicator could be evaluated as numeric addition when the indicator is a number
                // or char.
                writer.append("" + separator + r.getIndicadorProcesso());
                writer.append(separator + form.formatString(r.getDescricaoProcesso()));
            }else{
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator + form.formatString(r.getDescricaoComplementar()));
            writer.append(separator + form.formatDate(r.getPeriodo(), "MMyyyy"));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1926");
        }
    }
    
    private void writter1200(PrintWriter writer, SpedFiscal vo){        
        for (SpedFiscalControleCreditoFiscal r : vo.getSpedFiscalControleCreditoFiscal()){
            writer.append(separator + "1200");
            writer.append(separator + r.getTipoAjusteApuracaoIcms().getCodigo());
            writer.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAnterior(), 2));
            writer.append(separator + form.formatNumber(r.getValorCreditoApropriado(), 2));
            writer.append(separator + form.formatNumber(r.getValorCreditoRecebidoTransferencia(), 2));
            writer.append(separator + form.formatNumber(r.getValorCreditoUtilizado(), 2));
            writer.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAcumulado(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1200");
            // The 1210 credit-usage registers for each 1200 follow it directly.
            writter1210(writer, r.getSpedFiscalUtilizacaoCreditoFiscal());
        }
    }
    
    private void writter1100(PrintWriter writer, SpedFiscal vo){        
        for (SpedFiscalExportacao r : vo.getSpedFiscalExportacao()){
            writer.append(separator + "1100");
            writer.append(separator + r.getTipoDocumento().toString());
            writer.append(separator + form.formatString(r.getNrDeclaracao()));
            writer.append(separator + form.formatDate(r.getDataDeclaracao()));
            writer.append(separator + r.getNaturezaExportacao().toString());
            writer.append(separator + form.formatString(r.getNrRegistroExportacao()));
            writer.append(separator + form.formatDate(r.getDataRegistroExportacao()));
            if (r.getNrConhecimentoEmbarque() != null){
                writer.append(separator + form.formatString(r.getNrConhecimentoEmbarque()));
            }else{
                writer.append(separator);
            }
            if (r.getDataConhecimentoEmbarque() != null){
                writer.append(separator + form.formatDate(r.getDataConhecimentoEmbarque()));
            }else{
                writer.append(separator);
            }
            if (r.getDataAverbacaoDeclaracao() != null){
                writer.append(separator + form.formatDate(r.getDataAverbacaoDeclaracao()));
            }else{
                writer.append(separator);
            }
            writer.append(separator + r.getTipoConhecimentoEmbarque().getCodigo());
            
            String codPais = r.getPaisDestino().getCodIbge();
            // IBGE country codes of 3 or 4 characters are left-padded with zeros to five, so the
            // substring below always reads the same positions. Example: "105" becomes "00105" and
            // "1058" becomes "01058". A code of any other length is used unchanged, and one
            // shorter than 4 characters makes the substring throw.
            if (codPais.trim().length() == 3){
                codPais = "00" + codPais;
            }else if (codPais.trim().length() == 4){
                codPais = "0" + codPais;
            }
            
            // Takes characters 1 to 3 of the padded code, dropping the first and last. With
            // "01058" this writes "105". The trim above only affects the length test, so
            // surrounding blanks stay in the value being cut.
            writer.append(separator + form.formatString(codPais.substring(1, 4)));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1100");
        }
    }
    
    private void writter1210(PrintWriter writer, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210){        
        for (SpedFiscalUtilizacaoCreditoFiscal r : registros1210){
            writer.append(separator + "1210");
            writer.append(separator + r.getTipoUtilizacaoCreditoFiscal().getCodigo());
            if (r.getNumeroDoc() != null){
                writer.append(separator + r.getNumeroDoc());
            }else{
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(r.getValorCredito(), 2));
            if (r.getChaveDoc() != null){
                writer.append(separator + r.getChaveDoc());
            }else{
                writer.append(separator);
            }            
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1210");
        }
    }
    
    private void writter1400(PrintWriter writer, SpedFiscal vo){        
        for (SpedFiscalValorAgregado r : vo.getSpedFiscalValorAgregado()){
            writer.append(separator + "1400");
            writer.append(separator + r.getTabIndiceUFParticipacaoMunicipio().getCodigo());
            writer.append(separator + r.getCidade().getCodIbgeCompleto());
            writer.append(separator + form.formatNumber(r.getValor(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1400");
        }
    }
    
    private void writterRegK270(PrintWriter writer, BlocoK blocoK270){
        // A null block or null list writes nothing, so a file without block K data still
        // generates.
        if (blocoK270 != null && blocoK270.getRegK270() != null){
            for (RegK270 v : blocoK270.getRegK270()){
                writer.append(separator + "K270");
                writer.append(separator + form.formatDate(v.getDataInicial()));
                writer.append(separator + form.formatDate(v.getDataFinal()));
                writer.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                writer.append(separator + form.formatString(v.getIdProduto()));
                // Quantities are written as absolute values with 6 decimals. The sign is carried
                // by which field holds the value, positive or negative. For example, -2.5 in the
                // negative field is written as 2.500000 with the locale formatting of
                // formatNumber.
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdePositiva().doubleValue())), 6));
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeNegativa().doubleValue())), 6));
                writer.append(separator + v.getOrigem());
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K270");
                writterRegK275(writer, v.getRegK275());
            }
        }
    }
    
    private void writterRegK275(PrintWriter writer, List<RegK275> registrosK275){
        if (registrosK275 != null){
            for (RegK275 v : registrosK275){
                writer.append(separator + "K275");
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeCorrecaoPositiva().doubleValue())), 6));
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeCorrecaoNegativa().doubleValue())), 6));
                // A substitute product is optional, and an empty field is written when there is
                // none.
                if (v.getIdProdutoSubstituto() != null){
                    writer.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                }else{
                    writer.append(separator);
                }
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K275");
            }
        }
    }
    
    private void writterRegK290(PrintWriter writer, BlocoK blocoK290){
        if (blocoK290 != null && blocoK290.getRegK290() != null){
            for (RegK290 v : blocoK290.getRegK290()){
                writer.append(separator + "K290");
                writer.append(separator + form.formatDate(v.getDataInicialOP()));
                writer.append(separator + form.formatDate(v.getDataFinalOP()));
                writer.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K290");
                writterRegK291(writer, v.getRegK291());
            }
        }
    }
    
    private void writterRegK291(PrintWriter writer, List<RegK291> registrosK291){
        if (registrosK291 != null){
            for (RegK291 v : registrosK291){
                writer.append(separator + "K291");
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K291");
                writterRegK292(writer, v.getRegK292());
            }
        }
    }
    
    private void writterRegK292(PrintWriter writer, List<RegK292> registrosK292){
        if (registrosK292 != null){
            for (RegK292 v : registrosK292){
                writer.append(separator + "K292");
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K292");
            }
        }
    }
    
    private void writterRegK300(PrintWriter writer, BlocoK blocoK300){
        if (blocoK300 != null && blocoK300.getRegK300() != null){
            for (RegK300 v : blocoK300.getRegK300()){
                writer.append(separator + "K300");
                writer.append(separator + form.formatDate(v.getDataProducao()));
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K300");
                
                // The K301 children are written right after their K300 parent.
                writterRegK301(writer, v.getRegK301());
            }
        }
    }
    
}
