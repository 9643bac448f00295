/*
 * Maps ITEM_LOCALIZACAO_PROD_EXP as a JPA entity that places one Produto in a LocalizacaoProdExp,
 * together with a short ordem text. Mapping and query-finder annotations sit on the getters, so
 * the provider accesses state through them; the setters are grouped after all the getters.
 * Equality uses the generated identifier when both sides have one and object identity otherwise.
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
@Table(name = "ITEM_LOCALIZACAO_PROD_EXP")
@QueryClassFinder(name = "Item Localizacao Prod Exp")
@DinamycReportClass(name = "Item Localizacao Prod. Exp")
public class ItemLocalizacaoProdExp implements Serializable{
	
	private Long identificador;
	private LocalizacaoProdExp localizacaoProdExp;
	private Produto produto;
	private String ordem;
	
	/**
	 * Besides the id mapping, this is the only getter in the class that carries a
	 * QueryFieldsFinder entry.
	 */
	@Id
    @Column(name="ID_ITEM_LOCALIZACAO_PROD_EXP", nullable = false)
    @GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
    @SequenceGenerator(sequenceName="GEN_ITEM_LOCALIZACAO_PROD_EXP", name="sequence")
    @QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador", name="Identificador")})
    @DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	@ManyToOne(targetEntity = LocalizacaoProdExp.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOCALIZACAO_PROD_EXP")
    @DinamycReportMethods(name = "Localizacao Prod. Exp.")
    @ForeignKey(name="FK_ITEM_LOCAL_PROD_EXP_LOCAL")
	public LocalizacaoProdExp getLocalizacaoProdExp() {
		return localizacaoProdExp;
	}
	
	@ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name="FK_ITEM_LOCAL_PROD_EXP_PROD")
	public Produto getProduto() {
		return produto;
	}
	
	/**
	 * The column is required and limited to 4 characters, so ordem must be set, and be no longer
	 * than that, before the item is flushed.
	 */
	@Column(name = "ORDEM", nullable = false, length = 4)
	@DinamycReportMethods(name = "Ordem")
	public String getOrdem() {
		return ordem;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public void setLocalizacaoProdExp(LocalizacaoProdExp localizacaoProdExp) {
		this.localizacaoProdExp = localizacaoProdExp;
	}
	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	
	public void setOrdem(String ordem) {
		this.ordem = ordem;
	}
	
	@Override
    public boolean equals(Object other) {
		// instanceof rejects null and other types, while a Hibernate proxy of this class, being a
		// subclass, still passes.
		if (!(other instanceof ItemLocalizacaoProdExp)) return false;
		ItemLocalizacaoProdExp castOther = (ItemLocalizacaoProdExp) other;
    
        // Identifiers decide only when both are present; an unsaved item falls back to Object
        // identity and equals only itself.
        if(castOther.getIdentificador() != null && this.getIdentificador() != null)
        {
        	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

        } else
        {
        	return super.equals(other);
        }
		
    }
    
    @Override
    public int hashCode() {
    	// A null identifier hashes to 629; the value changes when the sequence assigns an id on
    	// persist.
    	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
	
}
