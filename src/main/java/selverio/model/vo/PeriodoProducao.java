/*
 * Maps a row of periodo_producao: a described date range that keeps the time of day, a second
 * range stored in the pesquisa-pedido columns, the owning Empresa, a registration date and two
 * Short columns with defaults. Annotations sit on the getters, so the provider goes through these
 * accessors when loading and saving. The generated identificador drives equals, hashCode and part
 * of the text from toString.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "periodo_producao")
@DinamycReportClass(name = "Periodo Producao")
public class PeriodoProducao implements Serializable {
	/**
	 * Assigned from the GEN_periodo_producao sequence when the entity is persisted, and null
	 * before that.
	 */
	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	private Date dataInicialPesqPed;
	private Date dataFinalPesqPed;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	/**
	 * New instances start with ativo = 1 and tipoPesquisaDataPed = 0; loading a row replaces both
	 * with the stored values through the setters, null included.
	 */
	private Short ativo = 1;
	private Short tipoPesquisaDataPed = 0;

	@Id
	@Column(name = "ID_periodo_producao", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_periodo_producao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Periodo Producao PCP")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TIMESTAMP keeps the time of day, unlike dataCadastro, which is mapped as DATE: a value of
	 * 10:30 on some day survives here but is truncated to the day there.
	 */
	@Temporal( TemporalType.TIMESTAMP)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal( TemporalType.TIMESTAMP)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	/**
	 * Compares identifiers when both are set; if either side is unsaved, it falls back to
	 * identity, so two new instances are never equal. Null fails the instanceof check and gives
	 * false.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof PeriodoProducao)) {
			return false;
		}
		PeriodoProducao castOther = (PeriodoProducao) other;

		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Built only from the identifier, so the hash is 629 before saving and becomes 629 plus the
	 * Long's hash afterwards; for example, identifier 5 gives 634.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "descricao", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * No fetch type is given, so JPA's eager default loads the Empresa through id_empresa together
	 * with each period.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PERIODO_PRODUCAO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data de Cadastro")
	@Column(name = "data_cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativo", name = "Ativo")})
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Joins the identifier and the description with a dash: identifier 12 and description "Lote A"
	 * give "12-Lote A", and an unsaved or undescribed period shows "null" in that place.
	 */
	@Override
	public String toString() {
		return getIdentificador() + "-" + getDescricao();
	}

	@Temporal( TemporalType.TIMESTAMP)
	@Column(name = "data_inicial_pesq_ped")
	@DinamycReportMethods(name = "Data Inicial Pesquisa Pedido")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final")})
	public Date getDataInicialPesqPed() {
		return dataInicialPesqPed;
	}

	public void setDataInicialPesqPed(Date dataInicialPesqPed) {
		this.dataInicialPesqPed = dataInicialPesqPed;
	}

	/**
	 * The column name data_final_pesq_pedido differs from the property name, so native SQL must
	 * use the column while JPQL uses dataFinalPesqPed.
	 */
	@Temporal( TemporalType.TIMESTAMP)
	@Column(name = "data_final_pesq_pedido")
	@DinamycReportMethods(name = "Data Final Pesquisa Pedido")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinalPesqPed", name = "Data Final Pesq Pedido")})
	public Date getDataFinalPesqPed() {
		return dataFinalPesqPed;
	}

	public void setDataFinalPesqPed(Date dataFinalPesqPed) {
		this.dataFinalPesqPed = dataFinalPesqPed;
	}

	/**
	 * Defaults to 0; nothing in this class restricts which values may be stored.
	 */
	@Column(name = "tipo_pesquisa_data_pedido")
	@DinamycReportMethods(name = "Tipo Pesquisa data Pedido")
	public Short getTipoPesquisaDataPed() {
		return tipoPesquisaDataPed;
	}

	public void setTipoPesquisaDataPed(Short tipoPesquisaDataPed) {
		this.tipoPesquisaDataPed = tipoPesquisaDataPed;
	}

}
