package shopstub;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** The stand-in shop's catalogue: category tree, products and slider, read from /catalogue.json. */
final class Catalogue {
    static final int PAGE = 5;

    static final class Node {
        int id;
        String name;
        String image;
        List<Node> children = new ArrayList<>();
    }

    static final class Product {
        int id;
        String title;
        String description;
        int price;
        int off;
        int state;
        String image1;
        int productcategory_id;
        @SerializedName("new")
        int isNew;
        int special_offer;

        int unitPrice() {
            return (int) (price - price / 100f * off);
        }
    }

    List<String> slider;
    List<Node> categories;
    List<Product> products;

    static Catalogue load() {
        try (Reader r = new InputStreamReader(Catalogue.class.getResourceAsStream("/catalogue.json"), StandardCharsets.UTF_8)) {
            Catalogue c = new Gson().fromJson(r, Catalogue.class);
            c.products.sort(Comparator.comparingInt(p -> p.id));
            return c;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /catalogue.json", e);
        }
    }

    /** Id 0: the top categories; another id: that category's children; each with its own children. */
    List<Map<String, Object>> category(int id) {
        Node n = id == 0 ? null : find(categories, id);
        List<Node> list = id == 0 ? categories : n == null ? List.of() : n.children;
        return list.stream().map(c -> entry(c, true)).collect(Collectors.toList());
    }

    private static Map<String, Object> entry(Node n, boolean kids) {
        return ShopServer.obj("id", n.id, "name", n.name, "image", n.image,
                "children", kids ? n.children.stream().map(c -> entry(c, false)).collect(Collectors.toList()) : null);
    }

    private static Node find(List<Node> nodes, int id) {
        for (Node n : nodes) {
            Node hit = n.id == id ? n : find(n.children, id);
            if (hit != null) return hit;
        }
        return null;
    }

    private static void ids(Node n, Set<Integer> out) {
        out.add(n.id);
        for (Node c : n.children) ids(c, out);
    }

    /** One page from offset of the products of category id and all its descendants, by product id. */
    List<Product> page(int id, int offset) {
        Node n = find(categories, id);
        if (n == null) return List.of();
        Set<Integer> ids = new HashSet<>();
        ids(n, ids);
        return products.stream().filter(p -> ids.contains(p.productcategory_id))
                .skip(Math.max(offset, 0)).limit(PAGE).collect(Collectors.toList());
    }

    /** Products whose title holds every word of the query, ignoring case. */
    List<Product> search(String query) {
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        if (words.length == 0 || words[0].isEmpty()) return List.of();
        return products.stream().filter(p -> {
            String t = p.title.toLowerCase(Locale.ROOT);
            for (String w : words) if (!t.contains(w)) return false;
            return true;
        }).collect(Collectors.toList());
    }

    Product product(int id) {
        for (Product p : products) if (p.id == id) return p;
        return null;
    }
}
