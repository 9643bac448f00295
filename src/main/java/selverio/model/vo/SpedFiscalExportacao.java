/*
 * Persists one SPED_FISCAL_EXPORTACAO row linked to a SpedFiscal parent. The row holds two Short
 * codes, three 20-character numbers, four dates, and references to a Pais and a
 * TipoConhecimentoEmbarque. Every mapping annotation sits on a getter, so Hibernate reads and
 * writes the state through the getters and setters. The identifier stays null until persistence
 * assigns it from a database sequence. equals, hashCode and toString derive from that identifier
 * alone, so two instances with different field values but the same identifier count as the same
 * row.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SPED_FISCAL_EXPORTACAO.
 */
@Entity
@Table(name = "SPED_FISCAL_EXPORTACAO")
@QueryClassFinder(name = "Sped Fiscal Exportacao")
@DinamycReportClass(name = "Sped Fiscal Exportacao")
public class SpedFiscalExportacao implements Serializable {

	private Long identificador;
	private SpedFiscal spedFiscal;
	/**
	 * Starts at 0, so an instance whose setter is never called persists 0 in TIPO_DOCUMENTO rather
	 * than NULL; the Short wrapper still lets a caller store null explicitly.
	 */
	private Short tipoDocumento = 0;
	private String nrDeclaracao;
	private Date dataDeclaracao;
	/**
	 * Same 0 default as tipoDocumento, written to NATUREZA_EXPORTACAO.
	 */
	private Short naturezaExportacao = 0;
	private String nrRegistroExportacao;
	private Date dataRegistroExportacao;
	private String nrConhecimentoEmbarque;
	private Date dataConhecimentoEmbarque;
	private Date dataAverbacaoDeclaracao;
	private Pais paisDestino;
	private TipoConhecimentoEmbarque tipoConhecimentoEmbarque;

	/**
	 * Null on a new instance until the provider assigns the next value of sequence
	 * GEN_SPED_FISCAL_EXPORTACAO at persist; whatever value is here is what equals and hashCode
	 * compare.
	 */
	@Id
	@Column(name = "ID_SPED_FISCAL_EXPORTACAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_FISCAL_EXPORTACAO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy many-to-one: Hibernate hands back a proxy and loads the SpedFiscal on first field
	 * access, which needs an open session. The key lives in ID_SPED_FISCAL, and generated schema
	 * names the constraint FK_SPED_FIS_EXPORT_SPED_FISCAL.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_FISCAL")
	@ForeignKey(name = "FK_SPED_FIS_EXPORT_SPED_FISCAL")
	@DinamycReportMethods(name = "Sped Fiscal")
	public SpedFiscal getSpedFiscal() {
		return spedFiscal;
	}

	public void setSpedFiscal(SpedFiscal spedFiscal) {
		this.spedFiscal = spedFiscal;
	}

	@Column(name = "TIPO_DOCUMENTO")
	@DinamycReportMethods(name = "Tipo Documento")
	public Short getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(Short tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * Declared 20 characters long; the setter assigns the string as given without trimming or
	 * checking its length.
	 */
	@Column(name = "NR_DECLARACAO", length = 20)
	@DinamycReportMethods(name = "Nr Declaracao")
	public String getNrDeclaracao() {
		return nrDeclaracao;
	}

	public void setNrDeclaracao(String nrDeclaracao) {
		this.nrDeclaracao = nrDeclaracao;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so a Date set to 14:30 on some day reads back
	 * at midnight of that day after a reload.
	 */
	@Column(name = "DATA_DECLARACAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Declaracao")
	public Date getDataDeclaracao() {
		return dataDeclaracao;
	}

	public void setDataDeclaracao(Date dataDeclaracao) {
		this.dataDeclaracao = dataDeclaracao;
	}

	@Column(name = "NATUREZA_EXPORTACAO")
	@DinamycReportMethods(name = "Natureza Exportacao")
	public Short getNaturezaExportacao() {
		return naturezaExportacao;
	}

	public void setNaturezaExportacao(Short naturezaExportacao) {
		this.naturezaExportacao = naturezaExportacao;
	}

	@Column(name = "NR_REGISTRO_EXPORTACAO", length = 20)
	@DinamycReportMethods(name = "Nr Registro Exportacao")
	public String getNrRegistroExportacao() {
		return nrRegistroExportacao;
	}

	public void setNrRegistroExportacao(String nrRegistroExportacao) {
		this.nrRegistroExportacao = nrRegistroExportacao;
	}

	@Column(name = "DATA_REGISTRO_EXPORTACAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Registro Exportacao")
	public Date getDataRegistroExportacao() {
		return dataRegistroExportacao;
	}

	public void setDataRegistroExportacao(Date dataRegistroExportacao) {
		this.dataRegistroExportacao = dataRegistroExportacao;
	}

	@Column(name = "NR_CONHECIMENTO_EMBARQUE", length = 20)
	@DinamycReportMethods(name = "Nr Conhecimento Embarque")
	public String getNrConhecimentoEmbarque() {
		return nrConhecimentoEmbarque;
	}

	public void setNrConhecimentoEmbarque(String nrConhecimentoEmbarque) {
		this.nrConhecimentoEmbarque = nrConhecimentoEmbarque;
	}

	@Column(name = "DATA_CONHECIMENTO_EMBARQUE")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Conhecimento Embarque")
	public Date getDataConhecimentoEmbarque() {
		return dataConhecimentoEmbarque;
	}

	public void setDataConhecimentoEmbarque(Date dataConhecimentoEmbarque) {
		this.dataConhecimentoEmbarque = dataConhecimentoEmbarque;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false before any identifier is
		// read.
		if (!(other instanceof SpedFiscalExportacao)) {
			return false;
		}
		SpedFiscalExportacao castOther = (SpedFiscalExportacao) other;
		// Only the argument's identifier is tested here. A null identifier on this instance
		// reaches EqualsBuilder, which yields false against any non-null value.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Example: two separately loaded instances that both carry identifier 42 compare equal
		// even if their dates or numbers differ.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37 before adding the identifier's hash. A
	 * null identifier gives 629 and identifier 5 gives 634, so the hash moves once persistence
	 * assigns the identifier; keep unsaved instances out of hash-based collections.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	/**
	 * Unlike the getters above, it carries no DinamycReportMethods label; DATE temporal type again
	 * drops the time of day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_AVERBACAO_DECLARACAO")
	public Date getDataAverbacaoDeclaracao() {
		return dataAverbacaoDeclaracao;
	}

	public void setDataAverbacaoDeclaracao(Date dataAverbacaoDeclaracao) {
		this.dataAverbacaoDeclaracao = dataAverbacaoDeclaracao;
	}
	/**
	 * No fetch type is given, so JPA's eager default loads the Pais together with each export row.
	 * No ForeignKey constraint name is set.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PAIS_DESTINO")
	public Pais getPaisDestino() {
		return paisDestino;
	}

	public void setPaisDestino(Pais paisDestino) {
		this.paisDestino = paisDestino;
	}
	/**
	 * Also eager by default; ID_TIPO_CONHECIMENTO_EMBARQUE holds the key, and the getter has no
	 * report label.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_TIPO_CONHECIMENTO_EMBARQUE")
	public TipoConhecimentoEmbarque getTipoConhecimentoEmbarque() {
		return tipoConhecimentoEmbarque;
	}

	public void setTipoConhecimentoEmbarque(TipoConhecimentoEmbarque tipoConhecimentoEmbarque) {
		this.tipoConhecimentoEmbarque = tipoConhecimentoEmbarque;
	}




	/**
	 * Yields only the identifier as text, e.g. "42", or the four letters "null" before the row is
	 * saved.
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
