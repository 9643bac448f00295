/*
 * Maps one row of item_outros_titulos_folha, tying a Titulo and an origin text to up to two
 * GeracaoOutrosTitulosFolha parents through separate join columns. The @Id sits on a getter, so
 * Hibernate reads the whole mapping from the annotated getters and uses the getter/setter pairs as
 * the persistent properties. The Titulo is cascaded, so saving or deleting an item carries through
 * to its Titulo. Equality and hashing rest on the generated identifier once both sides have one.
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
@Table(name = "item_outros_titulos_folha")
@QueryClassFinder(name = "Item Geracao Outros Titulos Folha")
@DinamycReportClass(name = "Item Geracao Outros Titulos Folha")
public class ItemOutrosTitulosFolha implements Serializable {

    private Long identificador;
    /**
     * Parent stored in column id_geracao_outros_titulos. It is independent of
     * geracaoOutrosTitulosFolha further down, so setting one leaves the other column unchanged.
     */
    private GeracaoOutrosTitulosFolha geracaoOutrosTitulos;
    private Titulo titulo;
    private String origem;
	private GeracaoOutrosTitulosFolha geracaoOutrosTitulosFolha;

    public ItemOutrosTitulosFolha() {
        // A fresh empty Titulo is created here. Through the ALL cascade on getTitulo, persisting a
        // new item built this way also inserts a new Titulo row instead of storing a null
        // reference.
        titulo = new Titulo();
        origem = "";
    }

    /**
     * Takes the given Titulo and origem as they are. A null Titulo leaves id_titulo empty, and
     * origem is not defaulted to an empty string as it is in the no-arg constructor.
     */
    public ItemOutrosTitulosFolha(Titulo titulo,String origem) {
        this.titulo = titulo;
        this.origem = origem;
    }

    /**
     * The identifier is drawn from the GEN_ITEM_OUTROS_TITULOS sequence when the entity is
     * persisted, so it is null on instances that were never saved.
     */
    @Id
    @Column(name = "ID__ITEM_GER_OUT_TITULOS", unique = true, nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_OUTROS_TITULOS")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = GeracaoOutrosTitulosFolha.class)
    @JoinColumn(name = "id_geracao_outros_titulos")
    @DinamycReportMethods(name = "Geração Outros Titulos")
    @ForeignKey(name = "FK_ITEM_OUTROS_TIT_FOL_GER")
    public GeracaoOutrosTitulosFolha getGeracaoOutrosTitulos() {
        return geracaoOutrosTitulos;
    }

    public void setGeracaoOutrosTitulos(GeracaoOutrosTitulosFolha geracaoOutrosTitulos) {
        this.geracaoOutrosTitulos = geracaoOutrosTitulos;
    }

    /**
     * With CascadeType.ALL, save, merge and delete of this item are applied to the Titulo too, so
     * deleting an item also deletes its Titulo.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
    @JoinColumn(name = "id_titulo")
    @DinamycReportMethods(name = "Titulo")
    @Cascade(value = {CascadeType.ALL})
    @ForeignKey(name = "FK_ITEM_OUTROS_TIT_FOL_TIT")
    public Titulo getTitulo() {
        return titulo;
    }

    public void setTitulo(Titulo titulo) {
        this.titulo = titulo;
    }

    @Column(name = "origem", length = 50)
    @DinamycReportMethods(name = "Origem")
    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemOutrosTitulosFolha)) {
            return false;
        }
        // Until both items have an identifier, equality falls back to Object.equals, so two
        // unsaved items are equal only when they are the same instance. Once both have one, only
        // the identifiers are compared.
        if (this.getIdentificador() == null || ((ItemOutrosTitulosFolha) other).getIdentificador() == null) {
            return super.equals(other);
        }
        ItemOutrosTitulosFolha castOther = (ItemOutrosTitulosFolha) other;
        return new EqualsBuilder()
                .append(this.getIdentificador(), castOther.getIdentificador())
                .isEquals();
    }

    /**
     * Only the identifier is hashed, so every unsaved item gets the same hash while equals still
     * tells them apart by reference.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(getIdentificador())
                .toHashCode();
    }

	/**
	 * Second parent link, stored in ID_GERACAO_OUTROS_TITULOS_FOLHA and loaded lazily like the
	 * first.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GeracaoOutrosTitulosFolha.class)
	@JoinColumn(name = "ID_GERACAO_OUTROS_TITULOS_FOLHA")
	@ForeignKey(name = "FK_ITE_OUT_TIT_FOL_GER_OUT_TIT")
	@DinamycReportMethods(name = "Geracao Outros Titulos Folha")
	public GeracaoOutrosTitulosFolha getGeracaoOutrosTitulosFolha() {
		return geracaoOutrosTitulosFolha;
	}

	public void setGeracaoOutrosTitulosFolha(GeracaoOutrosTitulosFolha geracaoOutrosTitulosFolha) {
		this.geracaoOutrosTitulosFolha = geracaoOutrosTitulosFolha;
	}

}
