/*
 * JPA entity for a stock center, mapped to table centro_estoque and owned by one Empresa, with an
 * optional partner Pessoa and the Usuario who last changed it. Field initializers and the
 * constructor set starting values for the type codes, capacities, level and negative-stock flag,
 * so a new instance already meets the NOT NULL capacity columns. The descricao must be unique and
 * the data_atualizacao timestamp serves as the version for optimistic locking. equals and hashCode
 * use only the generated identificador.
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

@Entity
@Table(name = "centro_estoque", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CENTRO_ESTOQUE", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Centro de Estoque")
@DinamycReportClass(name = "Centro de Estoque")
public class CentroEstoque implements Serializable
{
	private Long identificador;
	private Empresa empresa;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// These short codes start at fixed values (9, 1, 1, 1) and are written as-is unless a caller
	// replaces them; their columns accept null if a setter clears them.
	private Short tipoCentroEstoque = 9;
	private Short tipoEstProprioTerceiros = 1;
	private Pessoa parceiro;
	private Short tipoDisponibilidade = 1;
	private String codigo;
	private Double capacidadePeso;
	private Double capacidadeVolume;
	private Short tipoSinteticoAnalitico = 1;
	private Short nivelCodigoCentEst;
	private Short permitirEstoqueNegativo;
	private Usuario usuarioAlteracao;

	// capacidade_peso and capacidade_volume are NOT NULL, so starting them at 0.0 lets an instance
	// be inserted without setting either capacity.
	public CentroEstoque()
	{
		capacidadePeso = 0.0;
		nivelCodigoCentEst = 0;
		capacidadeVolume = 0.0;
		permitirEstoqueNegativo = 0;
	}

	// Generated from GEN_centro_estoque; the value is null before the first save.
	@Id
	@Column(name = "ID_centro_estoque", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_centro_estoque")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador()
	{
		return identificador;
	}

	public void setIdentificador(Long identificador)
	{
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_centro_estoque_empresa")
	public Empresa getEmpresa()
	{
		return empresa;
	}

	public void setEmpresa(Empresa empresa)
	{
		this.empresa = empresa;
	}

	// Uniqueness is enforced both here and by the table constraint UNQ1_CENTRO_ESTOQUE, so
	// inserting a second stock center with the same descricao fails.
	@Column(name = "descricao", length = 100, nullable = false, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao()
	{
		return descricao;
	}

	public void setDescricao(String descricao)
	{
		this.descricao = descricao;
	}

	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro()
	{
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro)
	{
		this.dataCadastro = dataCadastro;
	}

	// As the @Version property, this value is set on each update and checked against the stored
	// one, so concurrent edits of the same row cannot both succeed; the column is NOT NULL.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao()
	{
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao)
	{
		this.dataAtualizacao = dataAtualizacao;
	}

	// Joins key and description, e.g. key 12 and "Deposito" give "12 - Deposito"; unsaved centers
	// print as "null - " followed by the description.
	@Override
	public String toString()
	{
		return identificador + " - " + descricao;
	}

	// Matches on identificador alone; two unsaved centers, both with null keys, compare equal.
	public boolean equals(Object other)
	{
		if (!(other instanceof CentroEstoque))
			return false;

		CentroEstoque castOther = (CentroEstoque) other;

		if (castOther == null)
			return false;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Same field as equals, so the hash changes once the key is assigned on save.
	public int hashCode()
	{
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "tipo_centro_estoque")
	@DinamycReportMethods(name = "Tipo centro estoque")
	public Short getTipoCentroEstoque()
	{
		return tipoCentroEstoque;
	}

	public void setTipoCentroEstoque(Short tipoCentroEstoque)
	{
		this.tipoCentroEstoque = tipoCentroEstoque;
	}

	@Column(name = "tipo_est_proprio_terceiros")
	@DinamycReportMethods(name = "Tipo de Estoque Proprio e terceiros")
	public Short getTipoEstProprioTerceiros()
	{
		return tipoEstProprioTerceiros;
	}

	public void setTipoEstProprioTerceiros(Short tipoEstProprioTerceiros)
	{
		this.tipoEstProprioTerceiros = tipoEstProprioTerceiros;
	}

	// Optional lazy link (id_parceiro is nullable), left null by the constructor.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_parceiro")
	@DinamycReportMethods(name = "Parceiro")
	@org.hibernate.annotations.ForeignKey(name = "FK_centro_estoque_pes_parceiro")
	public Pessoa getParceiro()
	{
		return parceiro;
	}

	public void setParceiro(Pessoa parceiro)
	{
		this.parceiro = parceiro;
	}

	@Column(name = "tipo_disponibilidade")
	@DinamycReportMethods(name = "Tipo de disponibilidade")
	public Short getTipoDisponibilidade()
	{
		return tipoDisponibilidade;
	}

	public void setTipoDisponibilidade(Short tipoDisponibilidade)
	{
		this.tipoDisponibilidade = tipoDisponibilidade;
	}

	// Unlike descricao, the code has no uniqueness rule and may be null.
	@Column(name = "codigo", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo()
	{
		return codigo;
	}

	public void setCodigo(String codigo)
	{
		this.codigo = codigo;
	}

	@Column(name = "capacidade_peso",scale=15, precision=6, nullable = false)
	@DinamycReportMethods(name = "Capacidade Peso")
	public Double getCapacidadePeso()
	{
		return capacidadePeso;
	}

	public void setCapacidadePeso(Double capacidadePeso)
	{
		this.capacidadePeso = capacidadePeso;
	}

	@Column(name = "capacidade_volume",scale=15, precision=6, nullable = false)
	@DinamycReportMethods(name = "Capacidade Volume")
	public Double getCapacidadeVolume()
	{
		return capacidadeVolume;
	}

	public void setCapacidadeVolume(Double capacidadeVolume)
	{
		this.capacidadeVolume = capacidadeVolume;
	}

	@Column(name = "tipo_sintetico_analitico")
	@DinamycReportMethods(name = "Tipo Sintetico Analitico")
	public Short getTipoSinteticoAnalitico()
	{
		return tipoSinteticoAnalitico;
	}

	public void setTipoSinteticoAnalitico(Short tipoSinteticoAnalitico)
	{
		this.tipoSinteticoAnalitico = tipoSinteticoAnalitico;
	}

	@Column(name = "nivel_cod_cent_est")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nivelCodigoCentEst", name = "Nivel Codigo") })
	@DinamycReportMethods(name = "Nivel Codigo Centro Estoque")
	public Short getNivelCodigoCentEst()
	{
		return nivelCodigoCentEst;
	}

	public void setNivelCodigoCentEst(Short nivelCodigoCentEst)
	{
		this.nivelCodigoCentEst = nivelCodigoCentEst;
	}

	// The constructor starts this flag at 0; it is stored as a plain short, so any other value
	// passes through unchanged.
	@Column(name = "PERMITIR_ESTOQUE_NEGATIVO")
	@DinamycReportMethods(name = "Permitir Estoque Negativo")
	public Short getPermitirEstoqueNegativo()
	{
		return permitirEstoqueNegativo;
	}

	public void setPermitirEstoqueNegativo(Short permitirEstoqueNegativo)
	{
		this.permitirEstoqueNegativo = permitirEstoqueNegativo;
	}

	// Nullable lazy link; nothing in this entity sets it, so callers must assign it before saving
	// if they want the change recorded.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario_alteracao")
	@DinamycReportMethods(name = "Usuario Alteracao")
	@org.hibernate.annotations.ForeignKey(name = "FK_centro_estoque_usu_alt")
	public Usuario getUsuarioAlteracao()
	{
		return usuarioAlteracao;
	}

	public void setUsuarioAlteracao(Usuario usuarioAlteracao)
	{
		this.usuarioAlteracao = usuarioAlteracao;
	}
}
