/*
 * Maps one row of EVENTO_COBRANCA_LOCACAO as a Hibernate entity that ties a charge value, a
 * collection value and a Short charge-type code to a TipoPontoControle and a ContratoLocacaoBem,
 * both loaded lazily. Field initializers and the constructor give valor, valorColeta and
 * tipoCobrancaLocacao a value of 0, so a new instance can be saved without setting them. Mapping
 * annotations sit on the getters, and equality and hashing depend only on the sequence-generated
 * identificador.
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
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "EVENTO_COBRANCA_LOCACAO")
@QueryClassFinder(name="Evento Cobranca Locacao")
@DinamycReportClass(name="Evento Cobranca Locacao")
public class EventoCobrancaLocacao implements Serializable {

	/**
	 * Assigned from sequence GEN_EVENTO_COBRANCA_LOCACAO on persist and null before that.
	 */
	private Long identificador;
	/**
	 * Starts at 0 because the VALOR column is NOT NULL; passing null to setValor makes the save
	 * fail.
	 */
	private Double valor = 0D;
	private Short tipoCobrancaLocacao;
	private TipoPontoControle tipoPontoControle;
	private ContratoLocacaoBem contratoLocacaoBem;
	private Integer valorColeta = 0;

	public EventoCobrancaLocacao() {		
		// Defaults the charge-type code to 0 so a new row never stores null in
		// TIPO_COBRANCA_LOCACAO unless a caller sets it explicitly.
		tipoCobrancaLocacao = 0;		
	}

    	@Id
    	@Column(name="ID_EVENTO_COBRANCA_LOCACAO", nullable=false)
    	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
    	@SequenceGenerator(name="sequence", sequenceName="GEN_EVENTO_COBRANCA_LOCACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

    	@Column(name="VALOR", scale=15, precision=6, nullable=false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

    	@Column(name="TIPO_COBRANCA_LOCACAO")
	@DinamycReportMethods(name = "Tipo Cobranca Locacao")
	public Short getTipoCobrancaLocacao() {
		return tipoCobrancaLocacao;
	}

	public void setTipoCobrancaLocacao(Short tipoCobrancaLocacao) {
		this.tipoCobrancaLocacao = tipoCobrancaLocacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoPontoControle.class)
    	@JoinColumn(name = "ID_TIPO_PONTO_CONTROLE")
	@DinamycReportMethods(name = "Tipo Ponto de Controle")
	@ForeignKey(name = "FK_EVENTO_COBRANCA_LOCACAO_TP")
	public TipoPontoControle getTipoPontoControle() {
	        // Lazy proxy; ID_TIPO_PONTO_CONTROLE accepts null, so an event may exist without a
	        // control point type.
	        return this.tipoPontoControle;
	    }

	public void setTipoPontoControle(TipoPontoControle tipoPontoControle) {
		this.tipoPontoControle = tipoPontoControle;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContratoLocacaoBem.class)
    	@JoinColumn(name = "ID_CONTRATO_LOCACAO_BEM")
	@DinamycReportMethods(name = "Contrato Locacao Bem")
	@ForeignKey(name = "FK_EVENTO_COBRANCA_LOCACAO_CL")
	public ContratoLocacaoBem getContratoLocacaoBem() {
	        // Lazy proxy for the rental contract; reading its fields after the session closes can
	        // throw LazyInitializationException, and the join column accepts null.
	        return this.contratoLocacaoBem;
	    }

	public void setContratoLocacaoBem(ContratoLocacaoBem contratoLocacaoBem) {
		this.contratoLocacaoBem = contratoLocacaoBem;
	}


	public boolean equals(Object other) {
		if (!(other instanceof EventoCobrancaLocacao)) return false;
		EventoCobrancaLocacao castOther = (EventoCobrancaLocacao) other;
		// Compares identificadores only, so two unsaved instances, both with null ids, are equal
		// to each other.
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Default seeds 17 and 37: id 10 hashes to 629 + 10 = 639 and a null id to 629, so the
		// hash changes when the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	 
	@Column(name = "VALOR_COLETA")
	@DinamycReportMethods(name = "Valor Coleta")
	public Integer getValorColeta() {
		// Integer defaulting to 0; unlike VALOR, its column accepts null.
		return valorColeta;
	}

	public void setValorColeta(Integer valorColeta) {
		this.valorColeta = valorColeta;
	}

}
