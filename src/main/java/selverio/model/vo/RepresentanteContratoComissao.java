/*
 * Records one representative's commission percentage on a rental contract. The record can also be
 * tied to a contract note and an Rps record, and each link is a lazily fetched many-to-one. The
 * mappings sit on getters, so persistence works through the accessors. The percentage defaults to
 * zero because its column is non-null, and toString falls through to the representative's name. No
 * equals or hashCode is defined, so two loaded copies of the same row count as distinct objects in
 * collections.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "REPRESENTANTE_CONTR_COMISSAO")
@QueryClassFinder(name = "Representantes Contrato Locacao")
@DinamycReportClass(name = "Contrato Comissao - Representante")
public class RepresentanteContratoComissao implements Serializable {

	private Long identificador;
	private Representante representante;
	private ContratoLocacao contratoLocacao;
	private NotaContratoLocacao notaContratoLocacao;
	private Rps RPS;
	private Double percentualComissao;

	{
		// This initializer runs for every constructor, including the one persistence uses. An
		// entity built without setPercentualComissao therefore still satisfies the non-null
		// column.
		this.percentualComissao = 0D;
	}

	/**
	 * Assigned from GEN_REPR_CONTR_COMISSAO on first save. No join column here is marked non-null,
	 * so a row may carry any subset of the links.
	 */
	@Id
	@Column(name = "ID_REPRE_CONTR_COMISSAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REPR_CONTR_COMISSAO")
	@DinamycReportMethods(name = "id representante contrato comissao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so reading the representative's fields may load it. The finder paths reach its id and
	 * Pessoa name through this link.
	 */
	@ManyToOne(targetEntity = Representante.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "representante.identificador", name = "Identificador Representante"),
			@QueryFieldFinder(field = "representante.pessoa.nome", name = "Nome Representante") })
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_REPRE_CONTRATO_REPRE")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	@ManyToOne(targetEntity = ContratoLocacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTRATO_LOCACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contratoLocacao.identificador", name = "Id. Contrato"),
			@QueryFieldFinder(field = "contratoLocacao.numeroContrato", name = "Número Contrato"), })
	@DinamycReportMethods(name = "Contrato de Locacao")
	@ForeignKey(name = "FK_REPRE_CONTRATO_CONTRATO")
	public ContratoLocacao getContratoLocacao() {
		return contratoLocacao;
	}

	public void setContratoLocacao(ContratoLocacao contratoLocacao) {
		this.contratoLocacao = contratoLocacao;
	}

	@ManyToOne(targetEntity = NotaContratoLocacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_CONTRATO")
	@DinamycReportMethods(name = "Nota Contrato Locacao")
	@ForeignKey(name = "FK_REPRE_CONTR_NOTA")
	public NotaContratoLocacao getNotaContratoLocacao() {
		return notaContratoLocacao;
	}

	public void setNotaContratoLocacao(NotaContratoLocacao notaContratoLocacao) {
		this.notaContratoLocacao = notaContratoLocacao;
	}

	@ManyToOne(targetEntity = Rps.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_RPS")
	@DinamycReportMethods(name = "Rps")
	@ForeignKey(name = "FK_REPRESENTANTE_CONTR")
	public Rps getRPS() {
		return RPS;
	}

	public void setRPS(Rps RPS) {
		this.RPS = RPS;
	}

	@Column(name = "PERCENTUAL_COMISSAO", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "percentual de comissao")
	public Double getPercentualComissao() {
		return percentualComissao;
	}

	public void setPercentualComissao(Double percentualComissao) {
		this.percentualComissao = percentualComissao;
	}
	
	@Override
	public String toString() {
		// Delegates to Representante.toString, which shows the Pessoa name, so printing may load
		// two lazy links in a row. Without a representative it falls back to the default Object
		// text.
		return this.getRepresentante() != null ? getRepresentante().toString() : super.toString();
	}
}
