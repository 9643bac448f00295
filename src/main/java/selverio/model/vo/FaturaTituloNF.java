/*
 * Persists a link row in fatura_titulo_nf between a FaturaTitulos and one NotaFiscalPropria. Both
 * associations use the JPA default eager fetch for single-valued references, so loading a link
 * also loads the FaturaTitulos and the NotaFiscalPropria. Equality and hashing use the generated
 * identifier; an instance without one equals only itself.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "fatura_titulo_nf")
@QueryClassFinder(name = "Fatura Titulos Nota Propria")
@DinamycReportClass(name = "Fatura Titulos Nota Propria")
public class FaturaTituloNF implements Serializable {
	
	/**
	 * Set from the GEN_fatura_titulo_nf sequence when the row is first saved; null before that.
	 */
	private Long identificador;
	private FaturaTitulos faturaTitulos;
	private NotaFiscalPropria notaFiscalPropria;
	
	
	@Id
	@Column(name = "ID_fatura_titulo_nf", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_fatura_titulo_nf")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name="id_fatura_titulos")
	@DinamycReportMethods(name="Fatura de titulos")
	@ForeignKey(name="FK_FATURA_TITULO_NF_FAT_TITU")
	public FaturaTitulos getFaturaTitulos() {
		return faturaTitulos;
	}
	public void setFaturaTitulos(FaturaTitulos faturaTitulos) {
		this.faturaTitulos = faturaTitulos;
	}
	
	/**
	 * Owning side of the one-to-one: the id_nota_propria column holds the link, and no cascade is
	 * declared, so the NotaFiscalPropria must already be persistent when this row is saved.
	 */
	@OneToOne
	@JoinColumn(name = "id_nota_propria")
	@DinamycReportMethods(name="Nota Fiscal Propria")
	@ForeignKey(name="FK_FATURA_TITULO_NF_NOTA_PROPRI")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}
	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}
	
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof FaturaTituloNF)) {
			return false;
		}
		FaturaTituloNF castOther = (FaturaTituloNF) other;
		// An argument without identifier is never equal to another instance, so distinct unsaved
		// objects never match in collections.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Reached only when the argument has an identifier; if this instance has none,
		// EqualsBuilder compares null with a value and yields false.
		return new EqualsBuilder().append(this.getIdentificador(), 
				castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Consistent with equals for saved instances, since equal identifiers give equal hashes;
		// the hash changes when the identifier is first assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
