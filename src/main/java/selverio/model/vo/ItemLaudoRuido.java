/*
 * Maps one row of ITEM_LAUDO_RUIDO, holding an amostra number, a ruidos reading and an rpm value,
 * plus four lazy many-to-one references to LaudoRuido. Each reference has its own join column and
 * foreign key, so one item can point at a different LaudoRuido in each slot, or at none. Equality
 * follows identificador once both sides are saved, and object identity before that.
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

@Entity
@Table(name = "ITEM_LAUDO_RUIDO")
@QueryClassFinder(name ="Item Laudo Ruido")
@DinamycReportClass(name="Item Laudo Ruido")
public class ItemLaudoRuido implements Serializable {

	/**
	 * Null until persist fills it from the GEN_ITEM_LAUDO_RUIDO sequence.
	 */
	private Long identificador;
	private Integer amostra;
	/**
	 * ruidos starts at 0.0, matching its column declared not null. rpm starts null, which its
	 * column, having no nullable setting, accepts.
	 */
	private Double ruidos = 0.0;
	private Long rpm;
	private LaudoRuido testeAceleracaoEscapamento1;	
	private LaudoRuido testeMarchaLentaEscapamento1;	
	private LaudoRuido testeAceleracaoEscapamento2;	
	private LaudoRuido testeMarchaLentaEscapamento2;		

	/**
	 * Hibernate also calls this constructor when loading, so amostra begins at 0 and is then
	 * overwritten by the stored value. Only a newly built item keeps the 0.
	 */
	public ItemLaudoRuido() {
		amostra = 0;
	}

	@Id
	@Column(name = "ID_ITEM_LAUDO_RUIDO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_LAUDO_RUIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "AMOSTRA")
	@DinamycReportMethods(name = "Amostra")
	public Integer getAmostra() {
		return amostra;
	}

	public void setAmostra(Integer amostra) {
		this.amostra = amostra;
	}

	@Column(name = "RUIDOS", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Ruidos")
	public Double getRuidos() {
		return ruidos;
	}

	public void setRuidos(Double ruidos) {
		this.ruidos = ruidos;
	}

	@Column(name = "RPM")
	@DinamycReportMethods(name ="RPM")
	public Long getRpm() {
		return rpm;
	}

	public void setRpm(Long rpm) {
		this.rpm = rpm;
	}

	
	
	/**
	 * The four LaudoRuido getters differ only in join column and foreign key name. Each is lazy,
	 * so the returned object may be a proxy that needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY,targetEntity = LaudoRuido.class)
	@JoinColumn(name = "ID_TESTE_ACELERACAO_ESCAP_1")
	@DinamycReportMethods(name = "Teste de Aceleracao Escapamento 1")
	@ForeignKey(name = "FK_ITEM_LAUDO_RUIDO_ACEL_ES_1")
	public LaudoRuido getTesteAceleracaoEscapamento1() {
		return testeAceleracaoEscapamento1;
	}

	public void setTesteAceleracaoEscapamento1(LaudoRuido testeAceleracaoEscapamento1) {
		this.testeAceleracaoEscapamento1 = testeAceleracaoEscapamento1;
	}

	
	@ManyToOne(fetch = FetchType.LAZY,targetEntity = LaudoRuido.class)
	@JoinColumn(name = "ID_TESTE_MARCHA_LENTA_ESCAP_1")
	@DinamycReportMethods(name = "Teste Marcha Lenta Escapamento 1")
	@ForeignKey(name = "FK_ITEM_LAUDO_RUIDO_M_LEN_1")
	public LaudoRuido getTesteMarchaLentaEscapamento1() {
		return testeMarchaLentaEscapamento1;
	}

	public void setTesteMarchaLentaEscapamento1(LaudoRuido testeMarchaLentaEscapamento1) {
		this.testeMarchaLentaEscapamento1 = testeMarchaLentaEscapamento1;
	}

	@ManyToOne(fetch = FetchType.LAZY,targetEntity = LaudoRuido.class)
	@JoinColumn(name = "ID_TESTE_ACELERACAO_ESCAP_2")
	@DinamycReportMethods(name = "Teste de Aceleracao Escapamento 2")
	@ForeignKey(name = "FK_ITEM_LAUDO_RUIDO_ACE_ES_2")
	public LaudoRuido getTesteAceleracaoEscapamento2() {
		return testeAceleracaoEscapamento2;
	}

	public void setTesteAceleracaoEscapamento2(LaudoRuido testeAceleracaoEscapamento2) {
		this.testeAceleracaoEscapamento2 = testeAceleracaoEscapamento2;
	}

	
	@ManyToOne(fetch = FetchType.LAZY,targetEntity = LaudoRuido.class)
	@JoinColumn(name = "ID_TESTE_MARCHA_LENTA_ESCAP_2")
	@DinamycReportMethods(name = "Teste Marcha Lenta Escapamento 2")
	@ForeignKey(name = "FK_ITEM_LAUDO_RUIDO_M_LEN_2")
	public LaudoRuido getTesteMarchaLentaEscapamento2() {
		return testeMarchaLentaEscapamento2;
	}

	public void setTesteMarchaLentaEscapamento2(LaudoRuido testeMarchaLentaEscapamento2) {
		this.testeMarchaLentaEscapamento2 = testeMarchaLentaEscapamento2;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemLaudoRuido)) {
			return false;
		}
		ItemLaudoRuido castOther = (ItemLaudoRuido) other;
		// If either id is null the comparison falls back to Object.equals, so an unsaved item
		// equals only itself.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
			return super.equals(other);
		}

		// With both ids set, two instances holding the same id are equal even when they are
		// separate objects.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With a null id, HashCodeBuilder's seed 17 times 37 gives 629 for every unsaved item. The
		// value changes after persist, so an item held in a hash-based set before saving may not
		// be found after.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
