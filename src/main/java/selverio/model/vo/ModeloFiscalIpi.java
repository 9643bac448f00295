/*
 * Maps one row of MODELO_FISCAL_IPI to a JPA entity that holds an IPI tax setup. It carries a
 * description, an IncidenciaIpi and a ClasseEnquadramentoIPI reached through lazy many-to-one
 * links, a rate with its type, and a set of Short flags. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through these accessors rather than
 * through the fields. The ativo initializer and the constructor give every flag and the rate a
 * starting value before anything is persisted. equals, hashCode and toString compare instances by
 * identifier and show them by description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MODELO_FISCAL_IPI")
@QueryClassFinder(name = "Modelo Fiscal Ipi")
@DinamycReportClass(name = "Modelo Fiscal Ipi")
public class ModeloFiscalIpi implements Serializable {

	/**
	 * Primary key drawn from the GEN_MODELO_FISCAL_IPI sequence; it stays null until the entity is
	 * persisted, and that null decides which branch equals takes and what hashCode returns.
	 */
	private Long identificador;
	private String descricao;
	private IncidenciaIpi incidenciaIpi;
	private Timestamp dataAtualizacao;
	private Short recuperarTributosIPI;
	private Short tipoAliquotaIpi;
	private Double aliquotaIpi;
	private Short ipiCompoeBcIcms;
	/**
	 * Starts at 1 through the field initializer, which runs before the constructor body; the
	 * constructor leaves it alone, so a new instance begins active while the flags the constructor
	 * sets start at 0.
	 */
	private Short ativo = 1;
	private Short entradaSaida;
	private Short incluiFrete;
	private Short incluiDespAcess;
	private Short incluiSeguro;
	private Short incluiDesconto;
	private ClasseEnquadramentoIPI classeEnquadramentoIpi;

	/**
	 * Zeroes the flags and the rate so that a fresh entity does not carry nulls into those
	 * columns; ALIQUOTA_IPI is declared nullable = false, so without the 0D an instance saved with
	 * no rate set would violate that column.
	 */
	public ModeloFiscalIpi() {
		this.recuperarTributosIPI = 0;
		this.tipoAliquotaIpi = 0;
		this.aliquotaIpi = 0D;
		this.ipiCompoeBcIcms = 0;
		this.entradaSaida = 0;
		this.incluiFrete = 0;
		this.incluiDespAcess = 0;
		this.incluiSeguro = 0;
		this.incluiDesconto = 0;
	}

	@Id
	@Column(name = "ID_MODELO_FISCAL_IPI")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_FISCAL_IPI")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Modelo Fiscal Ipi")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Fetched lazily, so the IncidenciaIpi is loaded on first access and must be reached while the
	 * persistence session is still open; the finder entries reach into it by the paths
	 * incidenciaIpi.descricao and incidenciaIpi.codigo.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_ipi")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "incidenciaIpi.descricao", name = "Incidência Ipi"),
			@QueryFieldFinder(field = "incidenciaIpi.codigo", name = "Código Incidência Ipi") })
	@DinamycReportMethods(name = "Incidência Ipi")
	@ForeignKey(name="FK_MODELO_FISCAL_IPI_INC_IPI")
	public IncidenciaIpi getIncidenciaIpi() {
		return incidenciaIpi;
	}

	public void setIncidenciaIpi(IncidenciaIpi incidenciaIpi) {
		this.incidenciaIpi = incidenciaIpi;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo(0-Não 1-Sim)")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	@Column(name = "entrada_saida")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "entradaSaida", name = "Entrada/Saida (0-Entrada / 1-Saída)") })
	@DinamycReportMethods(name = "Entrada/Saida")
	public Short getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(Short entradaSaida) {
		this.entradaSaida = entradaSaida;
	}
	
	/**
	 * Version column for optimistic locking: the provider sets this timestamp on each update and
	 * checks it against the stored row, so an update made from a stale copy is rejected instead of
	 * overwriting newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "recuperar_tributo_ipi")
	@DinamycReportMethods(name = "Recuperar Tributos IPI")
	public Short getRecuperarTributosIPI() {
		return recuperarTributosIPI;
	}

	public void setRecuperarTributosIPI(Short recuperarTributosIPI) {
		this.recuperarTributosIPI = recuperarTributosIPI;
	}	
	
	@Column(name = "TIPO_ALIQUOTA_IPI")
	@DinamycReportMethods(name = "Tipo Aliquota IPI")
	public Short getTipoAliquotaIpi() {
		return tipoAliquotaIpi;
	}

	public void setTipoAliquotaIpi(Short tipoAquisicaoIpi) {
		this.tipoAliquotaIpi = tipoAquisicaoIpi;
	}
	
	@Column(name = "ALIQUOTA_IPI",scale = 15, precision = 2,nullable = false)
	@DinamycReportMethods(name = "Aliquota IPI")
	public Double getAliquotaIpi() {
		return aliquotaIpi;
	}

	public void setAliquotaIpi(Double aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}	

	@Column(name = "IPI_COMPOE_BC_ICMS")
	@DinamycReportMethods(name = "IPI Compoe Base Calculo ICMS")
	public Short getIpiCompoeBcIcms() {
		return ipiCompoeBcIcms;
	}

	public void setIpiCompoeBcIcms(Short ipiCompoeBcIcms) {
		this.ipiCompoeBcIcms = ipiCompoeBcIcms;
	}
	
	
	/**
	 * Falls back to Object.toString, the class name plus a hash, when no description has been set.
	 */
	@Override
	public String toString() {
		return getDescricao() != null ? getDescricao().toString() : super.toString();
	}

	/**
	 * Two instances with identifiers are equal when the identifiers match; if either identifier is
	 * null the check falls back to reference identity, so an unsaved instance equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ModeloFiscalIpi)) {
			return false;
		}
		if (getIdentificador() != null && ((ModeloFiscalIpi) other).getIdentificador() != null) {

			ModeloFiscalIpi castOther = (ModeloFiscalIpi) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Built only from the identifier, so every unsaved instance gets the hash of a null identifier
	 * and the value changes once the sequence assigns an id; persisted instances that are equal by
	 * id always hash alike.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	

	@Column(name = "inclui_frete")
	@DinamycReportMethods(name = "Incluir Frete")
	public Short getIncluiFrete() {
		return incluiFrete;
	}

	public void setIncluiFrete(Short incluiFrete) {
		this.incluiFrete = incluiFrete;
	}

	@Column(name = "inclui_despacess")
	@DinamycReportMethods(name = "Incluir Desp Acessorias")
	public Short getIncluiDespAcess() {
		return incluiDespAcess;
	}

	public void setIncluiDespAcess(Short incluiDespAcess) {
		this.incluiDespAcess = incluiDespAcess;
	}

	@Column(name = "inclui_seguro")
	@DinamycReportMethods(name = "Incluir Seguro")
	public Short getIncluiSeguro() {
		return incluiSeguro;
	}

	public void setIncluiSeguro(Short incluiSeguro) {
		this.incluiSeguro = incluiSeguro;
	}

	@Column(name = "inclui_desconto")
	@DinamycReportMethods(name = "Incluir Desconto")
	public Short getIncluiDesconto() {
		return incluiDesconto;
	}

	public void setIncluiDesconto(Short incluiDesconto) {
		this.incluiDesconto = incluiDesconto;
	}

	/**
	 * Lazy like incidenciaIpi and not set by the constructor, so a new model has no classification
	 * until one is assigned.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classe_enquadramento_ipi")
	@DinamycReportMethods(name = "Classe Enquadramento IPI")
	@ForeignKey(name="FK_MODELO_FISCAL_IPI_ENQ_IPI")
	public ClasseEnquadramentoIPI getClasseEnquadramentoIpi() {
		return classeEnquadramentoIpi;
	}

	public void setClasseEnquadramentoIpi(ClasseEnquadramentoIPI classeEnquadramentoIpi) {
		this.classeEnquadramentoIpi = classeEnquadramentoIpi;
	}	
}
