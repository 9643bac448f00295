/*
 * Hibernate-mapped child row of AP_comiss_tit_fat that ties one ApuracaoComissaoRepresentante to
 * one TituloRepresentante with a valor. The parent exposes these rows through
 * getTitulosFaturamento, but the foreign key is written here, so the back-reference must be set
 * for the link to persist. Removing a row from the parent's list deletes it through orphan
 * removal. Equality and hashing follow the generated identificador.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "AP_comiss_tit_fat")
@QueryClassFinder(name = "Apuracao Comissao Representante Titulos Faturamento")
@DinamycReportClass(name = "Apuracao Comissão Representante Titulos Faturamento")
public class ApuracaoComissaoRepresentanteTitulosFat implements Serializable {

	private Long identificador;
	private ApuracaoComissaoRepresentante apuracaoComissaoRepresentante;
	private TituloRepresentante tituloRepresentante;
	/**
	 * Mapped to a column declared not null, so it starts at 0.0.
	 */
	private Double valor=0.0;
	
	/**
	 * The no-argument constructor Hibernate uses when building loaded instances.
	 */
	public ApuracaoComissaoRepresentanteTitulosFat() {
		super();
	}

	@Id
	@Column(name = "ID_AP_comiss_tit_fat")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_AP_comiss_tit_fat")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, and the owning side of the parent's titulosFaturamento collection.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_apuracao_comis_rep")
	@DinamycReportMethods(name = "Apuracao Comissao Representante")
	@ForeignKey(name = "FK_AP_COM_REP_B_FAT_AP_COM_REP")
	public ApuracaoComissaoRepresentante getApuracaoComissaoRepresentante() {
		return apuracaoComissaoRepresentante;
	}

	public void setApuracaoComissaoRepresentante(ApuracaoComissaoRepresentante apuracaoComissaoRepresentante) {
		this.apuracaoComissaoRepresentante = apuracaoComissaoRepresentante;
	}

	@Column(name = "valor", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Falls back to Object.toString, so no field values appear.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Equal when both identifiers are set and match; otherwise only the same instance is equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoComissaoRepresentanteTitulosFat))
			return false;
		if (this.getIdentificador() == null || ((ApuracaoComissaoRepresentanteTitulosFat) other).getIdentificador() == null)
			return super.equals(other);
		ApuracaoComissaoRepresentanteTitulosFat castOther = (ApuracaoComissaoRepresentanteTitulosFat) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Derived from the identifier alone, so it changes when the row is first saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Lazy, with the join column on this table and no cascade, so the TituloRepresentante must be
	 * persisted before this row is saved.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_titulo_representante")
	@DinamycReportMethods(name = "Titulo Representante")
	@ForeignKey(name = "FK_AP_COM_REP_B_FAT_AP_REP")
	public TituloRepresentante getTituloRepresentante() {
		return tituloRepresentante;
	}

	public void setTituloRepresentante(TituloRepresentante tituloRepresentante) {
		this.tituloRepresentante = tituloRepresentante;
	}
}
