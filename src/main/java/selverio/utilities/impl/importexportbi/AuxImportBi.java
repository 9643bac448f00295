/*
 * Turns an exported BI into a BusinessIntelligence entity. Text arriving as bytes or in the
 * repository DTO is hex-decoded first, then parsed by CompExpImpEntityXML with the local version
 * code. doAfterImport then clears ids, sets the company, replaces the generation formats with all
 * stored ones and points each child back at its parent before the optional save. The DTO path also
 * copies the repository numbers, maps stored class names to model VO classes, links existing Nodo
 * rows and always saves, storing the Inf before the BI.
 */
package selverio.utilities.impl.importexportbi;

import selverio.model.vo.BusinessIntConsSQL;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.BusinessIntelligenceDados;
import selverio.model.vo.BusinessIntelligenceFiles;
import selverio.model.vo.BusinessIntelligenceFormGer;
import selverio.model.vo.BusinessIntelligenceInf;
import selverio.model.vo.BusinessIntelligenceNodo;
import selverio.model.vo.BusinessJavaClassCode;
import selverio.model.vo.CheckNodeBI;
import selverio.model.vo.ClasseModeloBI;
import selverio.model.vo.DadoAdicionalBI;
import selverio.model.vo.Empresa;
import selverio.model.vo.FormatoGeracaoBI;
import selverio.model.vo.Nodo;
import selverio.model.vo.OrderNodeBI;
import selverio.model.vo.ValorFixoDadoAdicional;
import selverio.model.vo.WhereNodeBI;
import com.touchcomp.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.touchcomp.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.components.entityxml.CompExpImpEntityXML;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.clone.ToolClone;
import com.touchcomp.basementortools.tools.file.ToolFile;
import com.touchcomp.basementortools.tools.hexadecimal.ToolHexString;
import com.touchcomp.basementortools.tools.reflections.ToolReflections;
import com.touchcomp.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.properties.LocalProperties;
import selverio.service.CoreService;

class AuxImportBi {

    public AuxImportBi() {
    }

    /**
     * Parses with the String overload, which does no post-processing. The repository fields and
     * class-name mapping set next are therefore applied before doAfterImport runs.
     */
    public BusinessIntelligence importarDataBI(final DTOVersaoBICompleto h, Empresa emp) throws ExceptionService {
        try {
            String serial = h.getSerialBI();
            Long numeroVersao = h.getNumeroVersao();
            Long numeroBI = h.getNumeroBI();
            Short tipoClassificacaoBI = Short.valueOf(h.getTipoClassificacaoBI());
            String numeroControle = h.getNumeroControle();
            Long numeroVersaoRep = h.getNumeroVersaoRep();

            // arquivoBI holds the export as hex text.
            String conteudo = h.getArquivoBI();
            String content = ToolHexString.decodeToStr(conteudo);

            BusinessIntelligence b = importarDataBI(content);
            b.setTipoClassificacaoBI(tipoClassificacaoBI);
            b.setNumeroBI(numeroBI);
            b.setAtivo((short) 1);
            b.setNumeroVersao(numeroVersao);
            b.setNumeroVersaoRep(numeroVersaoRep);
            b.setSerialLocalBI(serial);
            b.setNumeroControle(numeroControle);
            // Nodes are attached after ids are cleared, to the Inf made here when the file has
            // none; only nodes found in the database are linked, and unknown ids are skipped.
            if (b.getBusinessIntelligenceInf() == null) {
                b.setBusinessIntelligenceInf(new BusinessIntelligenceInf());
            }
            if (b.getBusinessIntelligenceObjetos() != null) {
                // Class names read from the file are replaced by the canonical name of the
                // matching model VO class. classePesquisa of the top-level DadoAdicionalBI entries
                // is remapped only when a ClasseModeloBI exists, and a null one stays null.
                if (b.getBusinessIntelligenceObjetos().getClasseModeloBI() != null) {
                    String oldClass = b.getBusinessIntelligenceObjetos().getClasseModeloBI().getClasse();
                    b.getBusinessIntelligenceObjetos().getClasseModeloBI().setClasse(ToolReflections.toModelVOClass(oldClass).getCanonicalName());

                    for (DadoAdicionalBI d : b.getDadosAdicionalBI()) {
                        oldClass = d.getClassePesquisa();
                        d.setClassePesquisa((oldClass != null ? ToolReflections.toModelVOClass(oldClass).getCanonicalName() : null));
                    }

                }
            }

            ToolClone.nullIds(b);
            // save is false here so the nodes can be attached before the Inf and the BI are stored
            // below, in the same order as in doAfterImport.
            b = doAfterImport(b, emp, false);
            setNodos(b, h);
            CoreBdUtil.getInstance().getSession().saveOrUpdate(b.getBusinessIntelligenceInf());
            return (BusinessIntelligence) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOBusinessIntelligence(), b);
        } catch (Exception ex) {
            throw new ExceptionService("Erro ao importar o BI", ex);
        }
    }

    /**
     * Treats the bytes as hex text read in the platform default charset, then only parses it: no
     * ids are cleared, no links set and nothing saved.
     */
    public BusinessIntelligence importarDataBI(byte[] data) throws ExceptionIO, ExceptionService {
        String conteudoBI;
        try {
            conteudoBI = ToolHexString.decodeToStr(new String(data));
        } catch (ExceptionDecodeHexString ex) {
            throw new ExceptionService(ex);
        }
        return importarDataBI(conteudoBI);
    }

    public BusinessIntelligence importarDataBI(String conteudoBI) throws ExceptionIO {
        // An unset version code is read as "0"; a non-numeric one makes Long.valueOf throw
        // NumberFormatException.
        String versao = LocalProperties.getInstance().getCodigoVersao();
        if (versao == null) {
            versao = "0";
        }
        final CompExpImpEntityXML compExpImpEntityXML = Context.get(CompExpImpEntityXML.class);
        // The decoded text is encoded as UTF-8 before the parser reads it.
        return (BusinessIntelligence) compExpImpEntityXML.fileToEntity(new ByteArrayInputStream(conteudoBI.getBytes(Charset.forName("UTF-8"))), Long.valueOf(versao), false, "selverio.model.vo");
    }

    /**
     * Unlike the byte overloads, this reads the file as UTF-8 text and hands it to the parser
     * without hex decoding.
     */
    public BusinessIntelligence importarDataBI(File file, Empresa emp, boolean save) throws ExceptionService {
        try {
            return importarDataBI(ToolFile.getConteudoArquivo(new FileInputStream(file), "UTF-8"), emp, save);
        } catch (ExceptionIO ex) {
            throw new ExceptionService(ex);
        } catch (FileNotFoundException ex) {
            throw new ExceptionService(ex);
        }
    }

    /**
     * Hex-decodes as the two-argument byte overload does, then parses and post-processes as for a
     * file.
     */
    public BusinessIntelligence importarDataBI(byte[] data, Empresa emp, boolean save) throws ExceptionService, ExceptionIO {
        String conteudoBI;
        try {
            conteudoBI = ToolHexString.decodeToStr(new String(data));
        } catch (ExceptionDecodeHexString ex) {
            throw new ExceptionService(ex);
        }
        return importarDataBI(conteudoBI, emp, save);
    }

    /**
     * Uses the same version rule as the parse-only overload but gives the parser the text itself;
     * the result always goes through doAfterImport.
     */
    public BusinessIntelligence importarDataBI(String content, Empresa emp, boolean save) throws ExceptionService, ExceptionIO {
        String nrVersao = LocalProperties.getInstance().getCodigoVersao();
        if (nrVersao == null) {
            nrVersao = "0";
        }
        final CompExpImpEntityXML compExpImpEntityXML = Context.get(CompExpImpEntityXML.class);
        BusinessIntelligence b = (BusinessIntelligence) compExpImpEntityXML.fileToEntity(content, new Long(nrVersao), false, "selverio.model.vo");
        return doAfterImport(b, emp, save);
    }

    /**
     * Clears every id so that saving inserts new rows, then sets the back-references the children
     * carry. The loops below expect the parsed lists to be non-null.
     */
    private BusinessIntelligence doAfterImport(BusinessIntelligence b, Empresa emp, boolean save) throws ExceptionService {
        try {
            ToolClone.nullIds(b);
        } catch (ExceptionReflection ex) {
            throw new ExceptionService(ex);
        }

        if (b.getBusinessIntelligenceInf() == null) {
            b.setBusinessIntelligenceInf(new BusinessIntelligenceInf());
        }
        b.setEmpresa(emp);

        // getNodos on the Inf is kept; only the groups are replaced.
        b.getBusinessIntelligenceInf().setGrupos(new ArrayList<>());
        // Formats read from the file are discarded. With three FormatoGeracaoBI rows stored, the
        // BI gets three new links, each with liberar 1, in the order they are returned.
        b.setFormatosGeracao(getAllFormatos());
        b.setAtivo((short) 1);

        atualizarValorFixoBi(b.getDadosAdicionalBI());

        // An absent structure version defaults to 1; an existing one is kept.
        if (b.getNrVersaoEstruturaBI() == null) {
            b.setNrVersaoEstruturaBI(1);
        }

        // Each additional data, file, image and format entry is pointed at this BI.
        for (DadoAdicionalBI dadosAdicionalBI : b.getDadosAdicionalBI()) {
            dadosAdicionalBI.setBusinessInteligence(b);
        }

        for (BusinessIntelligenceFiles businessIntelligenceFile : b.getBusinessIntelligenceFiles()) {
            businessIntelligenceFile.setBusinessIntelligence(b);
        }

        for (BusinessIntelligenceDados dadosImagen : b.getDadosImagens()) {
            dadosImagen.setBusinessIntelligence(b);
        }
        for (BusinessIntelligenceFormGer formatosGeracao : b.getFormatosGeracao()) {
            formatosGeracao.setBusinessIntelligence(b);
        }
        if (b.getBusinessIntelligenceObjetos() != null) {
            if (b.getBusinessIntelligenceObjetos().getClasseModeloBI() != null) {
                ClasseModeloBI cl = b.getBusinessIntelligenceObjetos().getClasseModeloBI();
                for (WhereNodeBI nodosCondicao : cl.getNodosCondicao()) {
                    nodosCondicao.setClasseModelo(cl);
                }
                for (OrderNodeBI order : cl.getNodosOrdenacao()) {
                    order.setClasseModelo(cl);
                }
                for (CheckNodeBI check : cl.getNodosSelecao()) {
                    check.setClasseModelo(cl);
                }
                // Links are set in both directions: each condition, ordering and selection node
                // points at the class model, and the model points back at the objects holder.
                cl.setBusinessIntelligenceObjetos(b.getBusinessIntelligenceObjetos());
            }
        }

        if (b.getBusinessIntConsSQL() != null) {
            BusinessIntConsSQL bs = b.getBusinessIntConsSQL();
            // Only the direct children of the root BusinessIntConsSQL are relinked to it.
            for (BusinessIntConsSQL consultasSQL : bs.getConsultasSQL()) {
                consultasSQL.setBusinessIntConsSQL(bs);
            }
        }
        if (b.getBusinessJavaClassCode() != null) {
            BusinessJavaClassCode bo = b.getBusinessJavaClassCode();
            bo.setBusinessIntelligence(b);
        }

        // When save is false the returned entity is detached and keeps null ids. The BI does not
        // cascade to its Inf, so the Inf (with its nodes) is stored first.
        if (save) {
            CoreBdUtil.getInstance().getSession().saveOrUpdate(b.getBusinessIntelligenceInf());
            b = (BusinessIntelligence) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOBusinessIntelligence(), b);
        }

        return b;
    }

    /**
     * Walks the DadoAdicionalBI tree depth first through getDadoAdicionalBIFilhos, pointing every
     * fixed value at its owner; recursion stops at an empty child list.
     */
    private void atualizarValorFixoBi(List<DadoAdicionalBI> dados) {
        for (DadoAdicionalBI dadosAdicionais : dados) {
            for (ValorFixoDadoAdicional valorFixo : dadosAdicionais.getValorFixo()) {
                valorFixo.setDadoAdicional(dadosAdicionais);
            }
            atualizarValorFixoBi(dadosAdicionais.getDadoAdicionalBIFilhos());
        }
    }


    /**
     * Relaciona o BI com todos os formatos de geração disponiveis na base de
     * dados
     *
     * @throws ExceptionService
     */
    private List<BusinessIntelligenceFormGer> getAllFormatos() throws ExceptionService {
        List<FormatoGeracaoBI> formatosDisp = (List<FormatoGeracaoBI>) CoreService.simpleFindAll(CoreDAOFactory.getInstance().getDAOFormatoGeracaoBI(), "indice");
        // Raw list of new, unsaved links, one per stored format.
        List toAdd = new LinkedList();
        for (FormatoGeracaoBI formatoGeracaoBI : formatosDisp) {
            BusinessIntelligenceFormGer baux = new BusinessIntelligenceFormGer();
            baux.setFormatoGeracaoBI(formatoGeracaoBI);
            baux.setLiberar((short) 1);
            toAdd.add(baux);
        }
        return toAdd;

    }

    /**
     * Liga os nodos ao BI, eles devem estar no banco de dados.
     *
     * @throws ExceptionService
     */
    private void setNodos(BusinessIntelligence b, DTOVersaoBICompleto h) throws ExceptionService {
        if (h.getNodos() == null) {
            return;
        }
        // Each id is looked up on its own. Ids not found are skipped, and a repeated id adds a
        // repeated link.
        for (Long nd : h.getNodos()) {
            Nodo nodo = (Nodo) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAONodo(), nd);
            if (nodo == null) {
                continue;
            }
            BusinessIntelligenceNodo bn = new BusinessIntelligenceNodo();
            // The link is placed in the Inf's node list and points back at that same Inf.
            bn.setBusinessIntelligenceInf(b.getBusinessIntelligenceInf());
            bn.setNodo(nodo);
            b.getBusinessIntelligenceInf().getNodos().add(bn);
        }
    }
}
