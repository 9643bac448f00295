/*
 * Maps one NF_PROPRIA_FRETE_CTRC row that ties a NotaFiscalPropria to a NotaFiscalTerceiros
 * freight document and, optionally, to a GeracaoReciboRpa, with the freight amount attributed to
 * it. All three references are lazy many-to-one links. The amount starts at 0.0 rather than null,
 * and a @Version timestamp provides optimistic locking. Identity for equals and hashCode is the
 * generated key, which toString also prints.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NF_PROPRIA_FRETE_CTRC.
 */
@Entity
@Table(name = "NF_PROPRIA_FRETE_CTRC")
@QueryClassFinder(name = "Nota Propria Frete CTRC")
@DinamycReportClass(name = "Nota Propria Frete CTRC")
public class NotaFiscalPropriaFreteCtrc implements Serializable {

	private Long identificador;
	private NotaFiscalPropria notaPropria;
	private NotaFiscalTerceiros notaTerceirosCtrc;
	private GeracaoReciboRpa geracaoReciboRpa;
	/**
	 * Starts at 0.0 so a new row stores zero unless a caller passes null through the setter.
	 */
	private Double valorFreteCtrc = 0.0;
	private Timestamp dataAtualizacao;

	/**
	 * The key comes from sequence GEN_NF_PROPRIA_FRETE_CTRC at persist time.
	 */
	@Id
	@Column(name = "ID_NF_PROPRIA_FRETE_CTRC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NF_PROPRIA_FRETE_CTRC")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Several rows of this table can point to the same NotaFiscalPropria, since the mapping is
	 * many-to-one.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_PROPRIA")
	@ForeignKey(name = "FK_NF_PRO_FRETE_CTRC_NOTA_PROPR")
	@DinamycReportMethods(name = "Nota Propria")
	public NotaFiscalPropria getNotaPropria() {
		return notaPropria;
	}

	public void setNotaPropria(NotaFiscalPropria notaPropria) {
		this.notaPropria = notaPropria;
	}

	/**
	 * The freight document is another NotaFiscalTerceiros row, joined through
	 * ID_NOTA_TERCEIROS_CTRC.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_TERCEIROS_CTRC")
	@ForeignKey(name = "FK_NF_PRO_FRE_CTR_NOTA_TER_CTRC")
	@DinamycReportMethods(name = "Nota Terceiros Ctrc")
	public NotaFiscalTerceiros getNotaTerceirosCtrc() {
		return notaTerceirosCtrc;
	}

	public void setNotaTerceirosCtrc(NotaFiscalTerceiros notaTerceirosCtrc) {
		this.notaTerceirosCtrc = notaTerceirosCtrc;
	}

	/**
	 * Nothing here requires this link; it stays null until set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GERACAO_RECIBO_RPA")
	@ForeignKey(name = "FK_NF_PRO_FRE_CTRC_GER_REC_RPA")
	@DinamycReportMethods(name = "Geracao Recibo Rpa")
	public GeracaoReciboRpa getGeracaoReciboRpa() {
		return geracaoReciboRpa;
	}

	public void setGeracaoReciboRpa(GeracaoReciboRpa geracaoReciboRpa) {
		this.geracaoReciboRpa = geracaoReciboRpa;
	}

	/**
	 * precision 15 and scale 2 size the column for 13 integer digits and 2 decimals, e.g. up to
	 * 9999999999999.99; the Double itself is not rounded before it is stored.
	 */
	@Column(name = "VALOR_FRETE_CTRC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Frete Ctrc")
	public Double getValorFreteCtrc() {
		return valorFreteCtrc;
	}

	public void setValorFreteCtrc(Double valorFreteCtrc) {
		this.valorFreteCtrc = valorFreteCtrc;
	}

	/**
	 * Refreshed by the provider on every update; a stale value in a merged copy makes the update
	 * fail with an optimistic lock exception.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NotaFiscalPropriaFreteCtrc)) {
			return false;
		}
		NotaFiscalPropriaFreteCtrc castOther = (NotaFiscalPropriaFreteCtrc) other;
		// An argument without a key never matches, so unsaved rows are all distinct, even from
		// themselves.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Depends only on the key, so the hash changes when the key is first assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints the key alone, or "null" before the row is saved.
		return String.valueOf(getIdentificador());
	}
}
