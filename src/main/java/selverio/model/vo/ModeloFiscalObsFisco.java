/*
 * Links a ModeloFiscal to an ObsFaturamento entry in MODELO_FISCAL_OBS_FISCO, keeping three
 * numeric flags with the link. Both associations are lazy, so the related rows are read only when
 * first accessed. The flags start with fixed defaults on new instances. Identity, hashing and the
 * display text all rest on the generated identifier.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table MODELO_FISCAL_OBS_FISCO.
 */
@Entity
@Table(name = "MODELO_FISCAL_OBS_FISCO")
@QueryClassFinder(name = "Modelo Fiscal Obs. Fisco")
@DinamycReportClass(name = "Modelo Fiscal Obs. Fisco")
public class ModeloFiscalObsFisco implements Serializable {

	/**
	 * Filled from the GEN_MODELO_FISCAL_OBS_FISCO sequence when the row is first persisted.
	 */
	private Long identificador;
	private ModeloFiscal modeloFiscal;
	/**
	 * The mapping has no cascade, so the referenced ObsFaturamento has to be saved before this
	 * entity is flushed.
	 */
	private ObsFaturamento obsFaturamento;
	/**
	 * New instances start with tipoObservacao 0, ativo 1 and usarNFCe 0; these values reach the
	 * database unless a setter changes them first.
	 */
	private Short tipoObservacao = 0;
	private Short ativo = 1;
	private Short usarNFCe = 0;

	@Id
	@Column(name = "ID_MODELO_FISCAL_OBS_FISCO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_FISCAL_OBS_FISCO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Returned as a lazy proxy; its data is read from the database on first access, so an open
	 * session is needed at that point.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_FISCAL")
	@ForeignKey(name = "FK_MOD_FIS_OBS_FISCO_MOD_FISCAL")
	@DinamycReportMethods(name = "Modelo Fiscal")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OBS_FATURAMENTO")
	@ForeignKey(name = "FK_MOD_FIS_OBS_FISCO_OBS_FATUR")
	@DinamycReportMethods(name = "Obs Faturamento")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}

	@Column(name = "TIPO_OBSERVACAO")
	@DinamycReportMethods(name = "Tipo Observacao")
	public Short getTipoObservacao() {
		return tipoObservacao;
	}

	public void setTipoObservacao(Short tipoObservacao) {
		this.tipoObservacao = tipoObservacao;
	}

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	/**
	 * A null argument overwrites the default 1 and stores NULL in ATIVO; the other flag setters
	 * behave the same way.
	 */
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "USAR_NFCE")
	@DinamycReportMethods(name = "Usar NFCe")
	public Short getUsarNFCe() {
		return usarNFCe;
	}

	public void setUsarNFCe(Short usarNFCe) {
		this.usarNFCe = usarNFCe;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ModeloFiscalObsFisco)) {
			return false;
		}
		ModeloFiscalObsFisco castOther = (ModeloFiscalObsFisco) other;
		// Only the other object's identifier is tested; a null identifier here is compared by
		// EqualsBuilder, which yields false against any value.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Computed from the identifier only, so an instance hashes differently once it has been
		// saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Gives "null" for an unsaved row and the identifier, e.g. "31", afterwards.
		return String.valueOf(getIdentificador());
	}
}
