/*
 * Maps one row of SERVICO_RPS to an object holding a service's description, three tax rates, an
 * NBS code and an auxiliary code. It also holds lazy links to a managerial account plan, a
 * product, an RPS model, a service group, a cost center and a SPED item type. Because @Id sits on
 * a getter, the persistence provider reads and writes every mapped value through the getter and
 * setter pairs, not the fields. Identity comes from a sequence-generated id, and the update
 * timestamp serves as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The table-level unique constraint makes the database reject a second row with an auxiliary
 * service code already stored, at the moment the insert or update is flushed.
 */
@Entity
@Table(name = "SERVICO_RPS", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_SERVICO_RPS", columnNames = { "CODIGO_AUXILIAR_SERVICO" }) })
@QueryClassFinder(name = "Servico RPS")
@DinamycReportClass(name = "Servico RPS")
public class ServicoRPS implements Serializable {

	// Mapping annotations belong on the getters below, since placing @Id on a getter selects
	// property access for the whole entity.
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String discriminacao;
	private PlanoContaGerencial planoContaGerencial;
	private Produto produtoPCP;
	private ModeloRPS modeloRPS;
	private GrupoServicoRPS grupoServicoRPS;
	private CentroCusto centroCusto;
	private TipoItemSped tipoItemSped;
	private String codigoAuxiliarServico; 

	// Null until the entity is persisted, when the provider fills it from sequence
	// GEN_SERVICO_RPS; equals compares ids only once both sides have one.
	@Id
	@Column(name = "ID_SERVICO_RPS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_SERVICO_RPS", name = "sequence")
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Servico RPS")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the @Version column, this timestamp is checked in each update and replaced on success; if
	// another transaction changed the row first, the update matches no row and fails with an
	// optimistic-lock error, so it should be left to the provider.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Up to 2000 characters; the same text is what toString returns.
	@Column(name = "DISCRIMINACAO", length = 2000)
	@DinamycReportMethods(name = "Discriminacao")
	public String getDiscriminacao() {
		return discriminacao;
	}

	public void setDiscriminacao(String discriminacao) {
		this.discriminacao = discriminacao;
	}

	// Lazy: the getter may return an uninitialized proxy whose state loads on first access, which
	// needs an open session.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_SERVICO_RPS_PC_GER")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(
			PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	@DinamycReportMethods(name = "Produto PCP")
	@ForeignKey(name = "FK_SERVICO_RPS_PRODUTO")
	public Produto getProdutoPCP() {
		return produtoPCP;
	}

	public void setProdutoPCP(Produto produtoPCP) {
		this.produtoPCP = produtoPCP;
	}

	// The finder searches on the related model's descricao, so the query follows the modeloRPS
	// association rather than a column of this table.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_RPS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "modeloRPS.descricao", name = "Modelo RPS") })
	@DinamycReportMethods(name = "Modelo RPS")
	@ForeignKey(name = "FK_SERVICO_RPS_MOD_RPS")
	public ModeloRPS getModeloRPS() {
		return modeloRPS;
	}

	public void setModeloRPS(ModeloRPS modeloRPS) {
		this.modeloRPS = modeloRPS;
	}

	// The join column puts foreign key ID_GRUPO_SERVICO_RPS in this table; the finder searches by
	// the group's codigoServico through this association.
	@OneToOne(targetEntity = GrupoServicoRPS.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_SERVICO_RPS")
	@DinamycReportMethods(name = "Grupos de servicos RPS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "grupoServicoRPS.codigoServico", name = "Codigo Servico") })
	@ForeignKey(name = "FK_SERVICO_RPS_GRUP_SER")
	public GrupoServicoRPS getGrupoServicoRPS() {
		return grupoServicoRPS;
	}

	public void setGrupoServicoRPS(GrupoServicoRPS grupoServicoRPS) {
		this.grupoServicoRPS = grupoServicoRPS;
	}

	// When both ids are set, equality is id equality, so a detached copy with id 5 equals a
	// freshly loaded row with id 5. Otherwise it falls back to Object identity, so two unsaved
	// instances are unequal even when every field matches.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ServicoRPS))
			return false;
		ServicoRPS castOther = (ServicoRPS) other;
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	// Hashes the id alone; with commons-lang defaults every null-id instance hashes to 17 × 37 =
	// 629. The value changes once the id is assigned, so add instances to hashed collections after
	// they are saved.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Returns the discriminacao text as is, which is null when none was set.
	@Override
	public String toString() {
		return this.discriminacao;
	}

	// Lazy like the other associations; foreign key ID_CENTRO_CUSTO is stored in this table.
	@OneToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_SERVICO_RPS_CC")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
	

	@ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "id_tipo_item_sped")
	@DinamycReportMethods(name = "Tipo Item Sped")
	@ForeignKey(name = "FK_SERVICO_RPS_TP_ITEM_SPED")	
	public TipoItemSped getTipoItemSped() {
		return tipoItemSped;
	}
	
	public void setTipoItemSped(TipoItemSped tipoItemSped) {
		this.tipoItemSped = tipoItemSped;
	}	

	// At most 60 characters, and unique across the table through UNQ1_SERVICO_RPS.
	@Column(name="codigo_auxiliar_servico", length = 60)
	@DinamycReportMethods(name = "Codigo auxiliar servico")	
	public String getCodigoAuxiliarServico() {
		return codigoAuxiliarServico;
	}

	public void setCodigoAuxiliarServico(String codigoAuxiliarServico) {
		this.codigoAuxiliarServico = codigoAuxiliarServico;
	}

	

	// The three rates start at 0.0, so a new service persists zeros rather than nulls unless a
	// setter passes null; their columns declare 15 digits with 2 after the decimal point.
	private Double taxaEstadual = 0.0;
	private Double taxaFederal = 0.0;
	private Double taxaMunicipal = 0.0;
	private String nbs;

	@Column(name = "TAXA_ESTADUAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Taxa Estadual")
	public Double getTaxaEstadual() {
		return taxaEstadual;
	}

	public void setTaxaEstadual(Double taxaEstadual) {
		this.taxaEstadual = taxaEstadual;
	}

	@Column(name = "TAXA_FEDERAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Taxa Federal")
	public Double getTaxaFederal() {
		return taxaFederal;
	}

	public void setTaxaFederal(Double taxaFederal) {
		this.taxaFederal = taxaFederal;
	}

	@Column(name = "TAXA_MUNICIPAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Taxa Municipal")
	public Double getTaxaMunicipal() {
		return taxaMunicipal;
	}

	public void setTaxaMunicipal(Double taxaMunicipal) {
		this.taxaMunicipal = taxaMunicipal;
	}

	// A string of at most 9 characters; no format is checked in this class.
	@Column(name = "NBS", length = 9)
	@DinamycReportMethods(name = "NBS")
	public String getNbs() {
		return nbs;
	}

	public void setNbs(String nbs) {
		this.nbs = nbs;
	}
}
