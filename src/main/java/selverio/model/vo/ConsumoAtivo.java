/*
 * Maps one row of CONSUMO_ATIVO as a JPA entity. Each row links a consumption record to its
 * Empresa and, optionally, to a Requisicao, OrdemServico, Equipamento, BombaCombustivel and
 * solicitante Pessoa, and it also holds two odometer readings and a list of ItemConsumoAtivo
 * lines. The mapping annotations sit on the getters, so the persistence provider reads and writes
 * state through these accessors rather than the fields. Every association is lazy, so related
 * objects are loaded on first access and need an open session at that moment. Equality and hashing
 * both rest on the generated identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONSUMO_ATIVO")
@QueryClassFinder(name = "Consumo Ativo")
@DinamycReportClass(name = "Consumo Ativo")
public class ConsumoAtivo implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Requisicao requisicao;
    private Date dataMovimentacao;
    private String observacao;
    private Long nrDocOrigem;
    private OrdemServico ordemServico;
    /**
     * Both odometer fields start at 0.0 because their columns are NOT NULL, so a new record can be
     * inserted even when no reading was ever set.
     */
    private Double hodometro = 0.0;
    private Double hodometroAnterior = 0.0;
    private String codigoCTF;
    private Equipamento equipamento;
    private BombaCombustivel bombaCombustivel;
    private Pessoa solicitante;
    /**
     * Starts as an empty list so callers can add items to a new record without a null check; once
     * the entity is loaded, Hibernate supplies its own collection here.
     */
    private List<ItemConsumoAtivo> itemConsumoAtivo = new ArrayList<ItemConsumoAtivo>();
    private Date dataConsumo;

    /**
     * Each new row draws its id from the GEN_CONSUMO_ATIVO sequence; the id stays null until the
     * entity is persisted, and equals and hashCode depend on that.
     */
    @Id
    @Column(name = "ID_CONSUMO_ATIVO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONSUMO_ATIVO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * TemporalType.DATE stores only the calendar day, so any time of day set on the Date is
     * dropped on save.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO", nullable = false)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    /**
     * The provider sets and compares this timestamp on each update for optimistic locking; writing
     * it by hand can make a later update fail as stale.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO", nullable = false)
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * The join column is NOT NULL, so an Empresa must be set before the insert is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_cons_ativo_empresa")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    /**
     * The cascade carries saves, merges and deletes of this record over to its Requisicao, so
     * deleting a ConsumoAtivo also deletes the linked Requisicao.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN, CascadeType.MERGE })
    @JoinColumn(name = "ID_REQUISICAO")
    @DinamycReportMethods(name = "Requisição")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "requisicao.identificador", name = "Identificador Requisicao") })
    @ForeignKey(name = "FK_cons_ativo_requisicao")
    public Requisicao getRequisicao() {
	return requisicao;
    }

    public void setRequisicao(Requisicao requisicao) {
	this.requisicao = requisicao;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_MOVIMENTACAO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataMovimentacao", name = "Data Movimentacao") })
    @DinamycReportMethods(name = "Data Movimentacao")
    public Date getDataMovimentacao() {
	return dataMovimentacao;
    }

    public void setDataMovimentacao(Date dataMovimentacao) {
	this.dataMovimentacao = dataMovimentacao;
    }

    @Column(name = "OBSERVACAO", length = 500)
    @DinamycReportMethods(name = "Observacao")
    public String getObservacao() {
	return observacao;
    }

    public void setObservacao(String observacao) {
	this.observacao = observacao;
    }

    @Column(name = "NR_DOC_ORIGEM")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrDocOrigem", name = "Nr. Doc Origem") })
    @DinamycReportMethods(name = "Numero Documento de Origem")
    public Long getNrDocOrigem() {
	return nrDocOrigem;
    }

    public void setNrDocOrigem(Long nrDocOrigem) {
	this.nrDocOrigem = nrDocOrigem;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_SERVICO")
    @DinamycReportMethods(name = "Ordem Servico")
    @ForeignKey(name = "FK_cons_ativo_os")
    public OrdemServico getOrdemServico() {
	return ordemServico;
    }

    public void setOrdemServico(OrdemServico ordemServico) {
	this.ordemServico = ordemServico;
    }

    @Column(name = "HODOMETRO", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Hodomentro")
    public Double getHodometro() {
	return hodometro;
    }

    public void setHodometro(Double hodometro) {
	this.hodometro = hodometro;
    }

    @Column(name = "HODOMETRO_ANTERIOR", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Hodomentro Anterior")
    public Double getHodometroAnterior() {
	return hodometroAnterior;
    }

    public void setHodometroAnterior(Double hodometroAnterior) {
	this.hodometroAnterior = hodometroAnterior;
    }

    @Column(name = "CODIGO_CTF", length = 10)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoCTF", name = "Codigo CTF") })
    @DinamycReportMethods(name = "Codigo CTF")
    public String getCodigoCTF() {
	return codigoCTF;
    }

    public void setCodigoCTF(String codigoCTF) {
	this.codigoCTF = codigoCTF;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUIPAMENTO")
    @DinamycReportMethods(name = "Equipamento")
    @ForeignKey(name = "FK_cons_ativo_equipamento")
    public Equipamento getEquipamento() {
	return equipamento;
    }

    public void setEquipamento(Equipamento equipamento) {
	this.equipamento = equipamento;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BOMBA_COMBUSTIVEL")
    @DinamycReportMethods(name = "Bomba Combustivel")
    @ForeignKey(name = "FK_cons_ativo_bomba_combustivel")
    public BombaCombustivel getBombaCombustivel() {
	return bombaCombustivel;
    }

    public void setBombaCombustivel(BombaCombustivel bombaCombustivel) {
	this.bombaCombustivel = bombaCombustivel;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SOLICITANTE")
    @DinamycReportMethods(name = "Solicitante")
    @ForeignKey(name = "FK_cons_ativo_solicitante")
    public Pessoa getSolicitante() {
	return solicitante;
    }

    public void setSolicitante(Pessoa solicitante) {
	this.solicitante = solicitante;
    }

    /**
     * The item side owns the link through its consumoAtivo property, so each item must point back
     * to this record for its key to be written; adding it to this list alone stores no link. Items
     * removed from the list are deleted at flush, and the list is read by a separate select on
     * first access.
     */
    @OneToMany(mappedBy = "consumoAtivo", fetch = FetchType.LAZY)
    @Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Itens Consumo Ativo")
    public List<ItemConsumoAtivo> getItemConsumoAtivo() {
	return itemConsumoAtivo;
    }

    /**
     * On a managed instance, change the returned list in place; swapping in a new list object can
     * make Hibernate reject the flush, because the old collection carries delete-orphan cascading.
     */
    public void setItemConsumoAtivo(List<ItemConsumoAtivo> itemConsumoAtivo) {
	this.itemConsumoAtivo = itemConsumoAtivo;
    }

    /**
     * Like dataCadastro, kept at day precision only.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CONSUMO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataConsumo", name = "Data Consumo") })
    @DinamycReportMethods(name = "Data Consumo")
    public Date getDataConsumo() {
	return dataConsumo;
    }

    public void setDataConsumo(Date dataConsumo) {
	this.dataConsumo = dataConsumo;
    }

    @Override
    public String toString() {
	// Gives "null" when no equipamento is set. Reading it on a detached instance
	// can also fail, because the association is LAZY.
	return String.valueOf(this.equipamento);
    }

    @Override
    public boolean equals(Object other) {
	// The instanceof test also yields false for null, so a null argument stops here.
	if (!(other instanceof ConsumoAtivo)) {
	    return false;
	}
	ConsumoAtivo castOther = (ConsumoAtivo) other;
	// Identity rests only on the generated id. An unsaved instance, whose id is null, equals
	// only itself.
	if (getIdentificador() == null) {
	    return this == other;
	}
	// The other's id is read through its getter, so a lazy Hibernate proxy, whose fields stay
	// unset, still gives its id; two saved records with id 7 are equal even if every other field
	// differs.
	return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// With the builder's defaults of 17 and 37, id 5 hashes to 17*37+5 = 634, and every unsaved
	// instance hashes to 629. The hash changes once an id is assigned, so an instance put in a
	// HashSet before saving is not found there afterwards.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
