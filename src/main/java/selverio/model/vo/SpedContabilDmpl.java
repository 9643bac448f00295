/*
 * Maps one aggregated row of SPED_CONTABIL_DMPL under a SpedContabil head, holding a date range, a
 * code and description, an opening and a closing balance each paired with a Short indicator, and a
 * list of SpedContabilFatoContabil children. It owns the ID_SPED_CONTABIL foreign key and is the
 * inverse side of its children, which store ID_SPED_CONTABIL_DMPL. Persist, merge and delete
 * cascade from the head's registroJ210 list down to this row and from here to its children.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SPED_CONTABIL_DMPL.
 */
@Entity
@Table(name = "SPED_CONTABIL_DMPL")
@QueryClassFinder(name = "Sped Contabil DMPL")
@DinamycReportClass(name = "Sped Contabil DMPL")
public class SpedContabilDmpl implements Serializable {

	private Long identificador;
	private SpedContabil spedContabil;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Here the property is spelled codigoAglutinacao, unlike codigoAlgutinacao on the DRE lines,
	 * so queries must use each class's own property name even though both columns are
	 * CODIGO_AGLUTINACAO.
	 */
	private String codigoAglutinacao;
	private String descricaoAglutinacao;
	/**
	 * Balances default to 0.0 but their indicators have no default, so a new row stores a 0.0
	 * balance with a NULL indicator unless both are set.
	 */
	private Double saldoInicial = 0.0;
	private Short indicadorSaldoInicial;
	private Double saldoFinal = 0.0;
	private Short indicadorSaldoFinal;
	private List<SpedContabilFatoContabil> registroJ215 = new ArrayList<SpedContabilFatoContabil>();

	@Id
	@Column(name = "ID_SPED_CONTABIL_DMPL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_CONTABIL_DMPL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Writes ID_SPED_CONTABIL; it must point at the head for this row to belong to it, since the
	 * head's list does not write the key.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_CONTABIL")
	@ForeignKey(name = "FK_SPED_CONTAB_DMPL_SPED_CONTAB")
	@DinamycReportMethods(name = "Sped Contabil")
	public SpedContabil getSpedContabil() {
		return spedContabil;
	}

	public void setSpedContabil(SpedContabil spedContabil) {
		this.spedContabil = spedContabil;
	}

	/**
	 * Stored as a date only; a time of day on the value does not survive a reload.
	 */
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "CODIGO_AGLUTINACAO", length = 50)
	@DinamycReportMethods(name = "Codigo Aglutinacao")
	public String getCodigoAglutinacao() {
		return codigoAglutinacao;
	}

	public void setCodigoAglutinacao(String codigoAglutinacao) {
		this.codigoAglutinacao = codigoAglutinacao;
	}

	@Column(name = "DESCRICAO_AGLUTINACAO", length = 200)
	@DinamycReportMethods(name = "Descricao Aglutinacao")
	public String getDescricaoAglutinacao() {
		return descricaoAglutinacao;
	}

	public void setDescricaoAglutinacao(String descricaoAglutinacao) {
		this.descricaoAglutinacao = descricaoAglutinacao;
	}

	@Column(name = "SALDO_INICIAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Inicial")
	public Double getSaldoInicial() {
		return saldoInicial;
	}

	public void setSaldoInicial(Double saldoInicial) {
		this.saldoInicial = saldoInicial;
	}

	@Column(name = "INDICADOR_SALDO_INICIAL")
	@DinamycReportMethods(name = "Indicador Saldo Inicial")
	public Short getIndicadorSaldoInicial() {
		return indicadorSaldoInicial;
	}

	public void setIndicadorSaldoInicial(Short indicadorSaldoInicial) {
		this.indicadorSaldoInicial = indicadorSaldoInicial;
	}

	@Column(name = "SALDO_FINAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Final")
	public Double getSaldoFinal() {
		return saldoFinal;
	}

	public void setSaldoFinal(Double saldoFinal) {
		this.saldoFinal = saldoFinal;
	}

	@Column(name = "INDICADOR_SALDO_FINAL")
	@DinamycReportMethods(name = "Indicador Saldo Final")
	public Short getIndicadorSaldoFinal() {
		return indicadorSaldoFinal;
	}

	public void setIndicadorSaldoFinal(Short indicadorSaldoFinal) {
		this.indicadorSaldoFinal = indicadorSaldoFinal;
	}

	/**
	 * Children link only through their own spedContabilDmpl property, so call
	 * setSpedContabilDmpl(this) when adding one. Removing a child from this list deletes it at the
	 * next flush, and deleting this row deletes every child.
	 */
	@OneToMany(mappedBy = "spedContabilDmpl", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Registro J215")
	public List<SpedContabilFatoContabil> getRegistroJ215() {
		return registroJ215;
	}

	public void setRegistroJ215(List<SpedContabilFatoContabil> registroJ215) {
		this.registroJ215 = registroJ215;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SpedContabilDmpl)) {
			return false;
		}
		SpedContabilDmpl castOther = (SpedContabilDmpl) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Reached only when the argument has an identifier; the Long values are then compared, so
		// two copies loaded for the same row are equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// An unsaved row hashes to 17 * 37 = 629; identifier 3 gives 629 + 3 = 632.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
