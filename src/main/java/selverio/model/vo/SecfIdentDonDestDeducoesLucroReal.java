/*
 * Records one deduction row in table SECF_IDENT_DON_DEST_DED_LR, with the type of deduction, the
 * type of donation, a recipient type and identification, a date, an amount and a note. The row
 * links to a SpedEcf and to two SecfTabelaDinamica entries through three lazy many-to-one foreign
 * keys. The mapping annotations sit on the getters, so the provider works through the accessors.
 * The key comes from sequence GEN_SECF_IDENT_DON_DEST_DED_LR on persist, and equals, hashCode and
 * toString depend only on it.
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
 * JPA entity for table SECF_IDENT_DON_DEST_DED_LR.
 */
@Entity
@Table(name = "SECF_IDENT_DON_DEST_DED_LR")
@QueryClassFinder(name = "Secf Ident. Doacoes Dest. Deducoes Lucro Real")
@DinamycReportClass(name = "Secf Ident. Doacoes Dest. Deducoes Lucro Real")
public class SecfIdentDonDestDeducoesLucroReal implements Serializable {

	/**
	 * Null until persist; it is the only field that equality and hashing read.
	 */
	private Long identificador;
	/**
	 * Joined through column ID_SPED_ECF, and several of these rows may share one SpedEcf.
	 */
	private SpedEcf spedEcf;
	/**
	 * Points to the same entity type as tipoDoacao; the two are told apart only by their join
	 * columns, ID_SECF_TAB_DIN_TIPO_DEDUCAO and ID_SECF_TAB_DIN_TIPO_DOACAO.
	 */
	private SecfTabelaDinamica tipoDeducao;
	private SecfTabelaDinamica tipoDoacao;
	/**
	 * Starts at 0 rather than null, so a new row stores 0 unless the setter changes it.
	 */
	private Short tipoDestinatario = 0;
	/**
	 * Mapped to a column of length 14; this class does not check the value's length or format.
	 */
	private String identificacaoDestinatario;
	private Date dataDeducao;
	/**
	 * Defaults to 0.0; the precision 15 and scale 2 of the column do not round the Double held
	 * here.
	 */
	private Double valorDeducao = 0.0;
	/**
	 * Free text bounded at 500 characters by the column definition only.
	 */
	private String observacao;

	/**
	 * Of all the properties, only the key carries QueryFieldsFinder; the others carry only
	 * DinamycReportMethods.
	 */
	@Id
	@Column(name = "ID_SECF_IDENT_DON_DEST_DED_LR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_IDENT_DON_DEST_DED_LR")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy loading means Hibernate may return a proxy, whose data can be read only while the
	 * session that loaded this row is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_ECF")
	@ForeignKey(name = "FK_SEC_IDE_DON_DES_DED_LR_SPE_E")
	@DinamycReportMethods(name = "Sped Ecf")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SECF_TAB_DIN_TIPO_DEDUCAO")
	@ForeignKey(name = "FK_SEC_IDE_DON_DES_DED_LR_TIP_D")
	@DinamycReportMethods(name = "Tipo Deducao")
	public SecfTabelaDinamica getTipoDeducao() {
		return tipoDeducao;
	}

	public void setTipoDeducao(SecfTabelaDinamica tipoDeducao) {
		this.tipoDeducao = tipoDeducao;
	}

	/**
	 * This constraint name differs from the tipoDeducao one in its last character; these names
	 * only label constraints in a schema that Hibernate generates.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SECF_TAB_DIN_TIPO_DOACAO")
	@ForeignKey(name = "FK_SEC_IDE_DON_DES_DED_LR_TIP_1")
	@DinamycReportMethods(name = "Tipo Doacao")
	public SecfTabelaDinamica getTipoDoacao() {
		return tipoDoacao;
	}

	public void setTipoDoacao(SecfTabelaDinamica tipoDoacao) {
		this.tipoDoacao = tipoDoacao;
	}

	@Column(name = "TIPO_DESTINATARIO")
	@DinamycReportMethods(name = "Tipo Destinatario")
	public Short getTipoDestinatario() {
		return tipoDestinatario;
	}

	public void setTipoDestinatario(Short tipoDestinatario) {
		this.tipoDestinatario = tipoDestinatario;
	}

	@Column(name = "IDENTIFICACAO_DESTINATARIO", length = 14)
	@DinamycReportMethods(name = "Identificacao Destinatario")
	public String getIdentificacaoDestinatario() {
		return identificacaoDestinatario;
	}

	public void setIdentificacaoDestinatario(String identificacaoDestinatario) {
		this.identificacaoDestinatario = identificacaoDestinatario;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date in the column, so any time of day set on the
	 * Date is not read back after a reload.
	 */
	@Column(name = "DATA_DEDUCAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Deducao")
	public Date getDataDeducao() {
		return dataDeducao;
	}

	public void setDataDeducao(Date dataDeducao) {
		this.dataDeducao = dataDeducao;
	}

	@Column(name = "VALOR_DEDUCAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Deducao")
	public Double getValorDeducao() {
		return valorDeducao;
	}

	public void setValorDeducao(Double valorDeducao) {
		this.valorDeducao = valorDeducao;
	}

	@Column(name = "OBSERVACAO", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfIdentDonDestDeducoesLucroReal)) {
			return false;
		}
		SecfIdentDonDestDeducoesLucroReal castOther = (SecfIdentDonDestDeducoesLucroReal) other;
		// An unsaved row stops here, so even comparing it with itself gives false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null key gives HashCodeBuilder's seed product 629, and key 20 gives 649.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints "null" before persist and the bare key, for example "12", after it.
		return String.valueOf(getIdentificador());
	}
}
