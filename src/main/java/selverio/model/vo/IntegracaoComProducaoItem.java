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
 * Integracao Com Producao Item.
 */
@Entity
@Table(name = "INTEGRAC_COM_PRODUCAO_ITEM")
@QueryClassFinder(name = "Integracao Com Producao Item")
@DinamycReportClass(name = "Integracao Com Producao Item")
public class IntegracaoComProducaoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private List<IntegComProdItemComunicadoProd> comunicadosProducao = new ArrayList<IntegComProdItemComunicadoProd>();
	private List<IntegComProdItemLancCentroCustro> lancamentosCentroCusto = new ArrayList<IntegComProdItemLancCentroCustro>();

	@Id
	@Column(name = "ID_INTEGRAC_COM_PRODUCAO_ITEM", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRAC_COM_PRODUCAO_ITEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@OneToMany(mappedBy = "integracaoComProducaoItem", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Comunicados Producao")
	public List<IntegComProdItemComunicadoProd> getComunicadosProducao() {
		return comunicadosProducao;
	}

	public void setComunicadosProducao(List<IntegComProdItemComunicadoProd> comunicadosProducao) {
		this.comunicadosProducao = comunicadosProducao;
	}

	@OneToMany(mappedBy = "integracaoComProducaoItem", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Lancamentos Centro Custo")
	public List<IntegComProdItemLancCentroCustro> getLancamentosCentroCusto() {
		return lancamentosCentroCusto;
	}

	public void setLancamentosCentroCusto(List<IntegComProdItemLancCentroCustro> lancamentosCentroCusto) {
		this.lancamentosCentroCusto = lancamentosCentroCusto;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Integracao Com Producao Item: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IntegracaoComProducaoItem)) {
			return false;
		}
		IntegracaoComProducaoItem castOther = (IntegracaoComProducaoItem) other;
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
