/*
 * Maps titulo_baixa_cartao, which links a Titulo to a GrupoDeBaixa and to a GrupoDeBaixaFormas
 * through three lazily loaded many-to-one links. The id comes from the GEN_TITULO_BAIXA_CARTAO
 * sequence, and both equals and hashCode rest on it. Only the Titulo link declares cascades, so
 * saving or merging this row also saves or merges the title it points to.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="titulo_baixa_cartao")
@QueryClassFinder(name = "titulo baixa cartao")
@DinamycReportClass(name = "Titulo Baixa Cartao")
public class TituloBaixaCartao implements Serializable {

	private Long identificador;	
	private Titulo titulo;
	private GrupoDeBaixa grupoBaixa ;
	
	/**
	 * No-argument constructor for JPA loading. The Titulo constructor also leaves both groups and
	 * the id unset.
	 */
	public TituloBaixaCartao(){	
		
	}
	
	public TituloBaixaCartao(Titulo titulo){
		this.titulo = titulo;
	}
	
	@Id
	@Column(name = "ID_TITULO_BAIXA_CARTAO", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TITULO_BAIXA_CARTAO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name ="id_titulo")
	@Cascade(value = {CascadeType.SAVE_UPDATE, CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Titulo")
	@ForeignKey(name = "FK_TITULO_BX_CARTAO_TITULO")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}
	
	/**
	 * No cascade is declared here, so the GrupoDeBaixa must already be persisted when this row is
	 * saved, or Hibernate rejects the transient reference.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoDeBaixa.class)
	@JoinColumn(name ="id_grupo_baixa")	
	@DinamycReportMethods(name = "Grupo de Baixa ")
	@ForeignKey(name = "FK_TITULO_BX_CARTAO_GRP_BAIXA")
	public GrupoDeBaixa getGrupoBaixa() {
		return grupoBaixa;
	}

	public void setGrupoBaixa(GrupoDeBaixa grupoBaixa) {
		this.grupoBaixa = grupoBaixa;
	}

	/**
	 * Equality rests only on the id; an unsaved instance with a null id equals only itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof TituloBaixaCartao))
			return false;
		// With a null id, this side returns false for any other object, even one that also lacks
		// an id. A non-null id compared against a null one also gives false through EqualsBuilder.
		if (this.getIdentificador() == null)
			return false;
		TituloBaixaCartao castOther = (TituloBaixaCartao) obj;
	    return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance hashes to 629, the seed 17 times 37 for a null id, and the value
		// changes once the id is set.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	

	/**
	 * Mapped through its getter like the other fields. No targetEntity is given, so the join's
	 * target type comes from the getter's return type.
	 */
	private GrupoDeBaixaFormas grupoBaixaFormas;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_BAIXA_FORMAS")
	@ForeignKey(name = "FK_TIT_BAI_CAR_GRUPO_BAIXA_FOR")
	@DinamycReportMethods(name = "Grupo Baixa Formas")
	public GrupoDeBaixaFormas getGrupoBaixaFormas() {
		return grupoBaixaFormas;
	}

	public void setGrupoBaixaFormas(GrupoDeBaixaFormas grupoBaixaFormas) {
		this.grupoBaixaFormas = grupoBaixaFormas;
	}
}
