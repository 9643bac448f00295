/*
 * Maps a row of ITEM_CONTROLE_SOL_SERVICO. Each row links a service request to its control record,
 * the company and a service order, and carries an approval flag, a rejection reason and the person
 * recorded as authorising a rejection. Unlike the sibling item entities, equals and hashCode take
 * their identity from the linked service request, not the generated id, so items are matched by
 * what they refer to even before they are saved. The service-order link cascades every Hibernate
 * operation. The registration date and the company map to not-null columns and must be set before
 * saving.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_CONTROLE_SOL_SERVICO")
@QueryClassFinder(name = "Item Controle Solicitacao Servico")
@DinamycReportClass(name = "Item Controle Solicitacao Servico")
public class ItemControleSolicitacaoServico implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Empresa empresa;
    /**
     * Starts at 1 for every new item instead of null. The APROVADA column has no not-null
     * constraint, so the setter can still store null.
     */
    private Short aprovado = (short) 1;
    private ControleSolicitacaoServico controleSolicitacaoServico;
    private SolicitacaoServico solicitacaoServico;
    private OrdemServico ordemServico;
    /**
     * Free text, limited to 500 characters by the column length.
     */
    private String motivoReprovacao;
    private Pessoa autorizadorReprovacao;

    @Id
    @Column(name = "ID_ITEM_CONTROLE_SOL_SERVICO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONTROLE_SOL_SERVICO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identicador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * A not-null column that keeps only the date part, because the temporal type is DATE.
     */
    @Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * The company join column is not nullable, so an item needs an Empresa before it is flushed.
     */
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_ITEM_CONTR_SOL_SER_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Column(name = "APROVADA")
    @DinamycReportMethods(name = "Aprovada")
    public Short getAprovado() {
        return aprovado;
    }

    public void setAprovado(Short aprovado) {
        this.aprovado = aprovado;
    }

    @JoinColumn(name = "ID_CONTROLE_SOL_SERVICO")
    @ManyToOne(targetEntity = ControleSolicitacaoServico.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Controle Solicitacao Servico")
    @ForeignKey(name = "FK_ITEM_CONTR_SOL_SER_CONTRO")
    public ControleSolicitacaoServico getControleSolicitacaoServico() {
        return controleSolicitacaoServico;
    }

    public void setControleSolicitacaoServico(ControleSolicitacaoServico controleSolicitacaoServico) {
        this.controleSolicitacaoServico = controleSolicitacaoServico;
    }

    @JoinColumn(name = "ID_SOLICITACAO_SERVICO")
    @ManyToOne(targetEntity = SolicitacaoServico.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Solicitacao Servico")
    @ForeignKey(name = "FK_ITEM_CONTR_SOL_SER_SOL_SER")
    public SolicitacaoServico getSolicitacaoServico() {
        return solicitacaoServico;
    }

    public void setSolicitacaoServico(SolicitacaoServico solicitacaoServico) {
        this.solicitacaoServico = solicitacaoServico;
    }

    /**
     * Cascade ALL carries save, update, delete and the other session operations on this item
     * through to the linked OrdemServico. Deleting an item through the session therefore deletes
     * its order as well.
     */
    @JoinColumn(name = "ID_ORDEM_SERVICO")
    @Cascade(value = { CascadeType.ALL })
    @ManyToOne(targetEntity = OrdemServico.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Ordem Servico")
    @ForeignKey(name = "FK_ITEM_CONTR_SOL_SER_OS")
    public OrdemServico getOrdemServico() {
        return ordemServico;
    }

    public void setOrdemServico(OrdemServico ordemServico) {
        this.ordemServico = ordemServico;
    }

    @Column(name = "MOTIVO_REPROVACAO", length = 500)
    @DinamycReportMethods(name = "Motivo Reprovacao")
    public String getMotivoReprovacao() {
        return motivoReprovacao;
    }

    public void setMotivoReprovacao(String motivoReprovacao) {
        this.motivoReprovacao = motivoReprovacao;
    }

    /**
     * Holds the person recorded as authorising a rejection; nothing in this class ties this value
     * to aprovado or motivoReprovacao.
     */
    @JoinColumn(name = "ID_AUTORIZADOR")
    @ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Autorizador")
    @ForeignKey(name = "FK_ITEM_CONTR_SOL_SERV_AUTORI")
    public Pessoa getAutorizadorReprovacao() {
        return autorizadorReprovacao;
    }

    public void setAutorizadorReprovacao(Pessoa autorizadorReprovacao) {
        this.autorizadorReprovacao = autorizadorReprovacao;
    }

    /**
     * Equality follows the linked service request, not the id, and hashCode follows the same
     * service request.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemControleSolicitacaoServico)) {
            return false;
        }
        // An item without a service request is only equal to itself.
        if (solicitacaoServico == null) {
            return this == obj;
        }
        // Two items that refer to equal service requests are equal even when their ids, approval
        // values or orders differ. Which requests count as equal is decided by
        // SolicitacaoServico.equals.
        return solicitacaoServico.equals(((ItemControleSolicitacaoServico) obj).getSolicitacaoServico());
    }

    @Override
    public int hashCode() {
        // An item without a request hashes to zero; since such an item equals only itself, sharing
        // zero is harmless. Otherwise the request's own hash keeps equal items in the same bucket.
        return solicitacaoServico == null ? 0 : solicitacaoServico.hashCode();
    }
}
