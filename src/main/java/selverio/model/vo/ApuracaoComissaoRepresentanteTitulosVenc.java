/*
 * Maps one row of AP_comiss_tit_venc, tying a representative commission calculation
 * (ApuracaoComissaoRepresentante) to one TituloRepresentante and the amount counted for it. The
 * JPA annotations sit on the getters, so Hibernate reads and writes state through these accessors
 * rather than the fields. Equality and hashing both rest on the generated identificador, and an
 * instance uses identity equality while it is still unsaved.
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
@Table(name = "AP_comiss_tit_venc")
@QueryClassFinder(name = "Apuracao Comissao Representante Titulos Vencimento")
@DinamycReportClass(name = "Apuracao Comissão Representante Titulos Vencimento")
public class ApuracaoComissaoRepresentanteTitulosVenc implements Serializable {

	private Long identificador;
	private ApuracaoComissaoRepresentante apuracaoComissaoRepresentante;
	private TituloRepresentante tituloRepresentante;
	/**
	 * Starts at 0.0 so a new row meets the non-null valor column even if setValor is never called.
	 */
	private Double valor = 0.0;

	/**
	 * Values come from the GEN_AP_comiss_tit_venc sequence when the row is persisted, so
	 * identificador stays null until then.
	 */
	@Id
	@Column(name = "ID_AP_comiss_tit_venc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_AP_comiss_tit_venc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Many rows may point at the same calculation, and it is loaded only on first access, which
	 * needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_comis_rep")
	@DinamycReportMethods(name = "Apuracao Comissao Representante")
	@ForeignKey(name = "FK_AP_COM_REP_B_VEN_AP_COM_REP")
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

	public String toString() {
		return super.toString();
	}

	/**
	 * When both ids are set, two rows are equal if their identificador values match, e.g. ids 7
	 * and 7 compare equal whatever their valor. If either id is null the result falls back to
	 * Object identity, so two distinct unsaved instances are not equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoComissaoRepresentanteTitulosVenc))
			return false;
		if (getIdentificador() == null || ((ApuracaoComissaoRepresentanteTitulosVenc) other).getIdentificador() == null)
			return super.equals(other);
		ApuracaoComissaoRepresentanteTitulosVenc castOther = (ApuracaoComissaoRepresentanteTitulosVenc) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from identificador alone, so an instance's hash changes once persisting assigns its
	 * id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Each commission row refers to its own title through id_titulo_representante, and that title
	 * is loaded lazily like the calculation above.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_titulo_representante")
	@DinamycReportMethods(name = "Titulo Representante")
	@ForeignKey(name = "FK_AP_COM_REP_B_VENC_REP")
	public TituloRepresentante getTituloRepresentante() {
		return tituloRepresentante;
	}

	public void setTituloRepresentante(TituloRepresentante tituloRepresentante) {
		this.tituloRepresentante = tituloRepresentante;
	}

}
