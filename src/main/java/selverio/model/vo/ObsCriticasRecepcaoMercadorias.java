/*
 * Maps one OBS_CRITICAS_REC_MERC row as a JPA entity holding two numeric contents, conteudoOC and
 * conteudoNF, linked lazily to a CriticasRecepcaoMercadorias, a RecepcaoMercadorias and a Produto.
 * The @Id sits on a getter, so the provider uses property access: it reads and writes state only
 * through these getters and setters. It fills the identifier from the GEN_OBS_CRITICAS_REC_MERC
 * sequence when the entity is persisted. Both equals and hashCode depend on that identifier alone.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OBS_CRITICAS_REC_MERC")
@QueryClassFinder(name = "Observacao e Criticas Recepcao Mercadorias")
@DinamycReportClass(name = "Observacao e Criticas Recepcao Mercadorias")
public class ObsCriticasRecepcaoMercadorias implements Serializable {

	private Long identificador;
	private CriticasRecepcaoMercadorias criticaRecpcaoMercadoria;
	/**
	 * Both contents start at 0.0 rather than null, so a new instance already has a value for the
	 * not-null CONTEUDO_NF column before any setter runs.
	 */
	private Double conteudoOC = 0.0;
	private Double conteudoNF = 0.0;
	private RecepcaoMercadorias recepcaoMercadorias;
	private Produto produto;

	public ObsCriticasRecepcaoMercadorias() {
		super();
	}

	/**
	 * The identifier stays null until the provider persists the instance and draws the next value
	 * from the named database sequence.
	 */
	@Id
	@Column(name = "ID_OBS_CRITICAS_REC_MERC")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBS_CRITICAS_REC_MERC")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long ID_OBS_CRITICAS_REC_MERC) {
		this.identificador = ID_OBS_CRITICAS_REC_MERC;
	}

	@Column(name = "CONTEUDO_OC", scale = 15, precision = 6)
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Conteudo Ordem Compra", field = "conteudoOC"))
	@DinamycReportMethods(name = "Conteudo Ordem Compra")
	public Double getConteudoOC() {
		return conteudoOC;
	}

	public void setConteudoOC(Double conteudoOC) {
		this.conteudoOC = conteudoOC;
	}

	/**
	 * Unlike CONTEUDO_OC, this column is mapped not null, so callers must not clear it with
	 * setConteudoNF(null) before a flush.
	 */
	@Column(name = "CONTEUDO_NF", scale = 15, precision = 6, nullable = false)
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Conteudo NF Terceiros", field = "conteudoNF"))
	@DinamycReportMethods(name = "Conteudo NF Terceiros")
	public Double getConteudoNF() {
		return conteudoNF;
	}

	public void setConteudoNF(Double conteudoNF) {
		this.conteudoNF = conteudoNF;
	}

	@Override
	public int hashCode() {
		// Same rule as equals. A null id gives 0; otherwise Long.hashCode is used, so id 42 gives
		// 42, and two loads of row 42 hash alike.
		int hash = 0;
		hash += (this.identificador != null ? this.identificador.hashCode() : 0);
		return hash;
	}

	/**
	 * Equality is by identifier alone. An unsaved instance, with a null id, is equal only to
	 * itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ObsCriticasRecepcaoMercadorias)) {
			return false;
		}
		ObsCriticasRecepcaoMercadorias castOther = (ObsCriticasRecepcaoMercadorias) other;
		if (castOther == null) {
			return false;
		}
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return this == castOther;
		}
		// Both ids are non-null at this point. EqualsBuilder compares them with Long.equals, so
		// separately loaded instances with id 5 are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public String toString() {
		// Object.toString calls the overridden hashCode, so an instance with id 42 prints as the
		// class name followed by @2a.
		return super.toString();
	}

	/**
	 * With lazy fetching the getter may return an uninitialised proxy. That proxy loads its row on
	 * first access, which needs the session to still be open.
	 */
	@ManyToOne(targetEntity = CriticasRecepcaoMercadorias.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CRITICAS_REC_MERC")
	@DinamycReportMethods(name = "Critica Recepcao Mercadorias")
	@ForeignKey(name = "FK_OBS_CRITICA_REC_MERC_CRITICA")
	public CriticasRecepcaoMercadorias getCriticaRecpcaoMercadoria() {
		return criticaRecpcaoMercadoria;
	}

	public void setCriticaRecpcaoMercadoria(CriticasRecepcaoMercadorias criticaRecpcaoMercadoria) {
		this.criticaRecpcaoMercadoria = criticaRecpcaoMercadoria;
	}

	@ManyToOne(targetEntity = RecepcaoMercadorias.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_recepcao_mercadorias")
	@DinamycReportMethods(name = "Recepcao de Mercadorias")
	@ForeignKey(name = "FK_OBS_CRITICAS_REC_MERC_RECEP")
	public RecepcaoMercadorias getRecepcaoMercadorias() {
		return recepcaoMercadorias;
	}

	public void setRecepcaoMercadorias(RecepcaoMercadorias recepcaoMercadorias) {
		this.recepcaoMercadorias = recepcaoMercadorias;
	}

	/**
	 * The product link is also lazy and stays null until set, since the join column is not
	 * declared not null.
	 */
	@ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_OBS_CRITICAS_REC_MERC_PROD")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}
}
