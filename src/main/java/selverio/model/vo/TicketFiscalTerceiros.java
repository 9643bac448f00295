/*
 * Maps one row of TICKET_FISCAL_TERCEIROS to a persistent bean that holds only an Empresa
 * reference and an issue date. The provider assigns the identifier from
 * GEN_TICKET_FISCAL_TERCEIROS and uses dataAtualizacao as the optimistic-lock version. Equality,
 * the hash and the display text all come from the identifier.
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TICKET_FISCAL_TERCEIROS.
 */
@Entity
@Table(name = "TICKET_FISCAL_TERCEIROS")
@QueryClassFinder(name = "Ticket Fiscal Terceiros")
@DinamycReportClass(name = "Ticket Fiscal Terceiros")
public class TicketFiscalTerceiros implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Date dataEmissao;

	@Id
	@Column(name = "ID_TICKET_FISCAL_TERCEIROS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TICKET_FISCAL_TERCEIROS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The Empresa is fetched lazily through ID_EMPRESA, on first access to the getter.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_TICKET_FISCAL_TERCE_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Version timestamp: the provider sets it on each update and fails any update whose stored
	 * value differs from the one this copy was read with.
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
	 * TemporalType.DATE keeps only the day, so a Date at 14:00 is stored and read back as that
	 * same day at midnight.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO")
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Only the argument's identifier is tested for null; if this instance is unsaved and the
		// other is saved, EqualsBuilder compares null with a value and yields false.
		if (!(other instanceof TicketFiscalTerceiros)) {
			return false;
		}
		TicketFiscalTerceiros castOther = (TicketFiscalTerceiros) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null identifier gives 629; identifier 1 gives 630.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints the identifier, or the text "null" while the ticket is unsaved.
		return String.valueOf(getIdentificador());
	}
}
