/*
 * Maps one referenced CT-e access key to documentos_ref_cte_pr, with each row belonging to a
 * GrupoDocumentosRefPR through id_grupo_documentos_ref_pr. There is no equals or hashCode
 * override, so instances compare by reference.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "documentos_ref_cte_pr")
@QueryClassFinder(name = "Documentos Referenciados CTe NF Propria")
@DinamycReportClass(name = "Documentos Referenciados CTe NF Propria")
public class DocumentosRefCTePR implements Serializable {

    private Long identificador;
    private GrupoDocumentosRefPR grupoDocumentosRefPR;
    private String chaveCTe;

    /**
     * The key comes from the GEN_documentos_ref_cte_pr sequence and is assigned when the row is
     * persisted, so it is null before then.
     */
    @Id
    @Column(name = "ID_documentos_ref_cte_pr", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_documentos_ref_cte_pr")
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
     * No fetch type is given, so the JPA default for many-to-one applies and the group loads
     * eagerly with each row.
     */
    @ManyToOne
    @JoinColumn(name = "id_grupo_documentos_ref_pr")
    @DinamycReportMethods(name = "Grupo de Documentos referenciados")
    @ForeignKey(name = "FK_doc_ref_cte_pr_gr_doc_ref")
    public GrupoDocumentosRefPR getGrupoDocumentosRefPR() {
        return grupoDocumentosRefPR;
    }

    public void setGrupoDocumentosRefPR(GrupoDocumentosRefPR grupoDocumentosRefPR) {
        this.grupoDocumentosRefPR = grupoDocumentosRefPR;
    }

    /**
     * The column holds at most 44 characters, and nothing in this class checks the format.
     */
    @Column(name = "chave_cte", length = 44)
    @DinamycReportMethods(name = "Chave CTe")
    public String getChaveCTe() {
        return chaveCTe;
    }

    public void setChaveCTe(String chaveCTe) {
        this.chaveCTe = chaveCTe;
    }

}
