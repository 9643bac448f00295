/*
 * Persists one link row joining an IntegracaoComProducaoItem to a ComunicadoProducao; the item's
 * comunicadosProducao list is mapped through this class's integracaoComProducaoItem property. The
 * key is drawn from a database sequence on first save, and dataAtualizacao serves as the
 * optimistic-lock version. Both references are lazy foreign keys, and equals and hashCode look
 * only at identificador.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Integ Com Prod Item Comunicado Prod.
 */
@Entity
@Table(name = "INT_COM_PROD_ITEM_COMU_PROD")
@QueryClassFinder(name = "Integ Com Prod Item Comunicado Prod")
@DinamycReportClass(name = "Integ Com Prod Item Comunicado Prod")
public class IntegComProdItemComunicadoProd implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until the row is first persisted; equals, hashCode and toString all branch on
	 * whether it is set.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private ComunicadoProducao comunicadoProducao;
	private IntegracaoComProducaoItem integracaoComProducaoItem;

	/**
	 * GenerationType.AUTO with the named generator lets the provider take the next value from the
	 * GEN_INT_COM_PROD_ITEM_COMU_PROD sequence when the row is first saved.
	 */
	@Id
	@Column(name = "ID_INT_COM_PROD_ITEM_COMU_PROD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INT_COM_PROD_ITEM_COMU_PROD")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock column: the provider writes a new timestamp on each update. It rejects a
	 * flush whose stored timestamp no longer matches, so a row another session changed after this
	 * copy was loaded is not silently overwritten.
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
	 * Lazy, so the notice is loaded only on first access; read it while the persistence session
	 * that loaded this row is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ComunicadoProducao.class)
	@JoinColumn(name = "ID_COMUNICADO_PRODUCAO")
	@ForeignKey(name = "FK_INT_COM_PRO_ITE_COM_PRO_2")
	@DinamycReportMethods(name = "Comunicado Producao")
	public ComunicadoProducao getComunicadoProducao() {
		return comunicadoProducao;
	}

	public void setComunicadoProducao(ComunicadoProducao comunicadoProducao) {
		this.comunicadoProducao = comunicadoProducao;
	}

	/**
	 * This side holds the ID_INTEGRACAO_COM_PRODUCAO_ITEM column, so setting this property is what
	 * stores the link; adding the row to the item's list alone does not.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IntegracaoComProducaoItem.class)
	@JoinColumn(name = "ID_INTEGRACAO_COM_PRODUCAO_ITEM")
	@ForeignKey(name = "FK_INT_COM_PRO_ITE_COM_PRO_3")
	@DinamycReportMethods(name = "Integracao Com Producao Item")
	public IntegracaoComProducaoItem getIntegracaoComProducaoItem() {
		return integracaoComProducaoItem;
	}

	public void setIntegracaoComProducaoItem(IntegracaoComProducaoItem integracaoComProducaoItem) {
		this.integracaoComProducaoItem = integracaoComProducaoItem;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Integ Com Prod Item Comunicado Prod: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// The instanceof test also rejects null and accepts lazy proxy subclasses; the ids are
		// read through getIdentificador, which a proxy answers without loading.
		if (!(other instanceof IntegComProdItemComunicadoProd)) {
			return false;
		}
		IntegComProdItemComunicadoProd castOther = (IntegComProdItemComunicadoProd) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * With HashCodeBuilder's default seed 17 and multiplier 37, an unsaved instance hashes to 17 *
	 * 37 = 629 and id 5 to 629 + 5 = 634. The value therefore changes when the sequence assigns
	 * the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
