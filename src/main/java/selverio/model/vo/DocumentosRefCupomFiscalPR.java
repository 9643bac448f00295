/*
 * Maps one referenced fiscal coupon to documentos_ref_cupom_fisc_pr, grouped under a
 * GrupoDocumentosRefPR. A row carries the ECF sequence number and the COO as short strings, and
 * may also link a CupomFiscal and a ModeloDocFiscal. All three references load lazily. There is no
 * equals or hashCode override, so instances compare by reference.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "documentos_ref_cupom_fisc_pr")
@QueryClassFinder(name = "Documentos Referenciados Cupom Fiscal NF Propria")
@DinamycReportClass(name = "Documentos Referenciados Cupom Fiscal NF Propria")
public class DocumentosRefCupomFiscalPR implements Serializable {

    private Long identificador;
    private GrupoDocumentosRefPR grupoDocumentosRefPR;
    private String numeroOrdemSeqECF;
    private String numeroCOO;
    private ModeloDocFiscal modeloDocFiscal;
    private CupomFiscal cupomFiscal;

    /**
     * The key comes from the GEN_documentos_ref_cupom_fisc_p sequence when the row is persisted.
     */
    @Id
    @Column(name = "ID_documentos_ref_cupom_fisc_pr", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_documentos_ref_cupom_fisc_p")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * This reference is lazy, unlike the eager group in DocumentosRefCTePR, so reading the group
     * outside an open Hibernate session throws a lazy initialization error.
     */
    @ManyToOne(targetEntity = GrupoDocumentosRefPR.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupo_documentos_ref_pr")
    @DinamycReportMethods(name = "Grupo de Documentos referenciados")
    @ForeignKey(name = "FK_doc_ref_cp_f_pr_gr_doc")
    public GrupoDocumentosRefPR getGrupoDocumentosRefPR() {
        return grupoDocumentosRefPR;
    }

    public void setGrupoDocumentosRefPR(GrupoDocumentosRefPR grupoDocumentosRefPR) {
        this.grupoDocumentosRefPR = grupoDocumentosRefPR;
    }

    /**
     * Kept as text limited to 3 characters, so leading zeros are preserved as typed.
     */
    @Column(name = "numero_ordem_seq_ecf", length = 3)
    @DinamycReportMethods(name = "Numero Ordem Seq ECF")
    public String getNumeroOrdemSeqECF() {
        return numeroOrdemSeqECF;
    }

    public void setNumeroOrdemSeqECF(String numeroOrdemSeqECF) {
        this.numeroOrdemSeqECF = numeroOrdemSeqECF;
    }

    /**
     * Stored as text of at most 6 characters, which likewise keeps leading zeros.
     */
    @Column(name = "numero_coo", length = 6)
    @DinamycReportMethods(name = "Numero COO")
    public String getNumeroCOO() {
        return numeroCOO;
    }

    /**
     * @return the cupomFiscal
     */
    @ManyToOne(targetEntity = CupomFiscal.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cupom_fiscal")
    @DinamycReportMethods(name = "Cupom Fiscal")
    @ForeignKey(name = "FK_doc_ref_cp_f_pr_cf_fiscal")
    public CupomFiscal getCupomFiscal() {
        // id_cupom_fiscal is nullable in this mapping, so a row may hold only the number fields
        // without a linked coupon.
        return cupomFiscal;
    }

    /**
     * @param cupomFiscal the cupomFiscal to set
     */
    public void setCupomFiscal(CupomFiscal cupomFiscal) {
        this.cupomFiscal = cupomFiscal;
    }

    public void setNumeroCOO(String numeroCOO) {
        this.numeroCOO = numeroCOO;
    }

    @ManyToOne(targetEntity = ModeloDocFiscal.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modelo_doc_fiscal")
    @DinamycReportMethods(name = "Modelo Doc Fiscal")
    @ForeignKey(name = "FK_doc_ref_cp_f_pr_mod_doc_f")
    public ModeloDocFiscal getModeloDocFiscal() {
        // A lazy reference through id_modelo_doc_fiscal, nullable by default like the other joins
        // in this class.
        return modeloDocFiscal;
    }

    public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
        this.modeloDocFiscal = modeloDocFiscal;
    }

}
