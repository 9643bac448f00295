package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Esoc Valores5011.
 */
@Entity
@Table(name = "ESOC_VALORES5011")
@QueryClassFinder(name = "Esoc Valores5011")
@DinamycReportClass(name = "Esoc Valores5011")
public class EsocValores5011 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private List<EsocValoresOutrasEntidades> esocValoresOutrasEntidades = new ArrayList<EsocValoresOutrasEntidades>();
	private List<EsocEstabelecimentos5011> estabelecimentos = new ArrayList<EsocEstabelecimentos5011>();
	private Double saldoAPagar = 0.0;

	@Id
	@Column(name = "ID_ESOC_VALORES5011", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_VALORES5011")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@OneToMany(mappedBy = "esocValores5011", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Esoc Valores Outras Entidades")
	public List<EsocValoresOutrasEntidades> getEsocValoresOutrasEntidades() {
		return esocValoresOutrasEntidades;
	}

	public void setEsocValoresOutrasEntidades(List<EsocValoresOutrasEntidades> esocValoresOutrasEntidades) {
		this.esocValoresOutrasEntidades = esocValoresOutrasEntidades;
	}

	@OneToMany(mappedBy = "esocValores5011", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Estabelecimentos")
	public List<EsocEstabelecimentos5011> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EsocEstabelecimentos5011> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	@Column(name = "SALDO_APAGAR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo APagar")
	public Double getSaldoAPagar() {
		return saldoAPagar;
	}

	public void setSaldoAPagar(Double saldoAPagar) {
		this.saldoAPagar = saldoAPagar;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Esoc Valores5011: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocValores5011)) {
			return false;
		}
		EsocValores5011 castOther = (EsocValores5011) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
